/*
 * Displays the page named by the "url" extra in an in-app WebView, with the "title" extra as the
 * header. Both extras are read once in onCreate, so showing another page takes a new launch.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvino.consumer.R;

/**
 * 网页详情：标题为 "title"，加载 "url"
 */
public class TalviNoWebDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
