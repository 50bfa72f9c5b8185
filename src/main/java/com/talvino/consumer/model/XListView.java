/*
 * ListView with a hidden header, shown while a pull-down refresh runs, and a tapped "load more"
 * footer. Both the touch handling and the footer click call IXListViewListener. The owner ends
 * each phase with stopRefresh or stopLoadMore, and the two busy flags keep a phase from firing
 * again before that stop call.
 */
package com.talvino.consumer.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击查看更多的列表
 */
public class XListView extends ListView {

	/** 下拉超过这个距离（像素）就刷新 */
	private static final int PULL_DISTANCE = 60;

	private TextView mHeaderView;
	private TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	/**
	 * Set when a refresh starts and cleared only by stopRefresh, so no second refresh fires before
	 * the owner finishes.
	 */
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private String mRefreshTime = "";
	/**
	 * Raw Y where the gesture started; -1 means no start has been recorded.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LinearLayout header = new LinearLayout(context);
		mHeaderView = new TextView(context);
		mHeaderView.setPadding(0, 20, 0, 20);
		mHeaderView.setGravity(android.view.Gravity.CENTER);
		mHeaderView.setVisibility(View.GONE);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added from the constructor, so before any adapter is set; it is not selectable, and the
		// GONE TextView inside collapses it.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setGravity(android.view.Gravity.CENTER);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			setFooterView();
		} else {
			removeFooterView();
		}
	}

	/** 还有下一页：加上“查看更多” */
	public void setFooterView() {
		// Adds the footer only when loading is enabled and no footer is present, so repeated calls
		// do not stack it.
		if (mEnablePullLoad && getFooterViewsCount() == 0) {
			addFooterView(mFooterView);
		}
	}

	/** 没有下一页：去掉“查看更多” */
	public void removeFooterView() {
		if (getFooterViewsCount() > 0) {
			removeFooterView(mFooterView);
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignores taps while a load runs or while no listener is set, so a burst of taps starts
		// only one load.
		if (mPullLoading || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down, as when a child took the down event, starts measuring
			// from here.
			if (mDownY == -1) {
				mDownY = ev.getRawY();
			}
			// Fires only at the top of the list; e.g. a down at y 100 triggers once a move reaches
			// y 161, since 61 exceeds 60.
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing
					&& ev.getRawY() - mDownY > PULL_DISTANCE && mListViewListener != null) {
				mPullRefreshing = true;
				mHeaderView.setText("正在刷新...\n最近更新：" + mRefreshTime);
				mHeaderView.setVisibility(View.VISIBLE);
				mListViewListener.onRefresh();
			}
			break;
		default:
			// Up, cancel and other actions end the gesture, so the next one measures afresh.
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
