/*
 * TextView that counts down to endTime. A Handler-posted Runnable redraws it once a second and
 * reschedules itself until no time is left. setEndTime restarts the loop, and detaching from the
 * window stops it.
 */
package com.talvino.consumer.activity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：每秒显示距结束时间还剩的时分秒，到零停止
 */
public class CustomDigitalClock extends TextView {

	private long endTime;
	private Handler mHandler = new Handler();
	private Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			// Counts whole seconds, truncated. For example, 3725 seconds shows 01时02分05秒:
			// 3725/3600 is 1, 125/60 is 2, and 5 remain.
			long left = (endTime - System.currentTimeMillis()) / 1000;
			if (left <= 0) {
				setText("00时00分00秒");
				return;
			}
			setText(String.format("%02d时%02d分%02d秒", left / 3600, left % 3600 / 60, left % 60));
			mHandler.postDelayed(mTicker, 1000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置倒计时结束时间（毫秒）
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// Removing any pending tick first keeps only one loop running when setEndTime is called
		// again.
		mHandler.removeCallbacks(mTicker);
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTicker);
	}
}
