/*
 * ListView that reports its full height, so all rows show inside a scrolling parent.
 */
package com.talvino.consumer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在可滚动页面里的列表：显示全部行
 */
public class FullListView extends ListView {

	public FullListView(Context context) {
		super(context);
	}

	public FullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode takes the spec's top two bits, so MAX_VALUE >> 2 is the largest size that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
