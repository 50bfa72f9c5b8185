/*
 * Clickable layout for one news item. After XML inflation it builds a small indicator ImageView
 * and a click handler that opens the stored URL in TalviNoWebDetailActivity. URL and title are
 * read at click time, so setting them after inflation still changes where a click goes.
 */
package com.talvino.consumer.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalviNoWebDetailActivity;

public class NewsColumn extends RelativeLayout {
	private String news_url;
	private String titleStr;
	private ImageView pointView;

	public NewsColumn(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public NewsColumn(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * When the view is built in code, onFinishInflate does not run, so pointView stays null and no
	 * click handler is set.
	 */
	public NewsColumn(Context context) {
		super(context);
	}

	protected void onFinishInflate() {

		super.onFinishInflate();

		// pointView is not added to this layout here; its LinearLayout params with a 5 px right
		// margin fit only a LinearLayout parent.
		pointView = new ImageView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = 5;
		pointView.setLayoutParams(layoutParams);
		pointView.setEnabled(false);

		pointView.setBackgroundResource(R.drawable.point_bg);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click opens news_url, titled with the news title or, without one, the fixed title.
				String newUrl = news_url;
				if (!TextUtils.isEmpty(newUrl)) {
					Intent intent = new Intent(getContext(), TalviNoWebDetailActivity.class);
					intent.putExtra("title", TextUtils.isEmpty(titleStr) ? "农品汇" : titleStr);
					intent.putExtra("url", newUrl);
					getContext().startActivity(intent);
				}
			}

		});

	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	public void setNewsTitle(String title) {
		this.titleStr = title;
	}

	public String getNewsTitle() {
		return titleStr;
	}

	public ImageView getPointView() {
		return pointView;
	}

	public void setPointView(ImageView pointView) {
		this.pointView = pointView;
	}
}
