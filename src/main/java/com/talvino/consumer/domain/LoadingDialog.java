/*
 * Loading dialog whose image runs a frame animation only while visible: the constructor keeps the
 * image's drawable as an AnimationDrawable, show starts it after the window opens, and dismiss
 * stops it after the window closes.
 */
package com.talvino.consumer.domain;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talvino.consumer.R;

public class LoadingDialog extends Dialog{

	private ImageView animation_IV;
	private  AnimationDrawable ad;
	public LoadingDialog(Context context) {
		super(context, R.style.WinDialog);
		setContentView(R.layout.dialog_loading);
		animation_IV = (ImageView) findViewById(R.id.animation_IV);
		// The cast fails unless the layout's image has an AnimationDrawable as its drawable.
		ad = (AnimationDrawable) animation_IV.getDrawable();
	}
	@Override
	public void show() {
		super.show();
		ad.start();
	}
	@Override
	public void dismiss() {
		super.dismiss();
		ad.stop();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down events bypass Dialog's own touch handling by returning false; the later events of
		// the same gesture still reach it.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
