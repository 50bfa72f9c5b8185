/*
 * Object handed to a WebView for page script. When script calls loadAndroidGoodsCode and a
 * non-empty goods code is set, it escapes the code and calls the page's setGoodsCode with it on
 * the UI thread.
 */
package com.talvino.consumer.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class AndroidBridge {
	private WebView wv;
	
	private Activity activity;
	
	private String goodsCode;
	
	
	public AndroidBridge(WebView wv, Context context){
		this.wv = wv;
		// The context must be an Activity or this cast throws.
		this.activity = (Activity) context;
	}
	
	public void setGoodsCode(String goodsCode){
		this.goodsCode = goodsCode;
	}
	@JavascriptInterface
    public void loadAndroidGoodsCode(){
    	if (!TextUtils.isEmpty(goodsCode)) {
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				// escape the code so it stays inside the JS string literal
    				String escaped = goodsCode.replace("\\", "\\\\").replace("'", "\\'");
    				wv.loadUrl("javascript:setGoodsCode('" + escaped + "')");
    			}
    		});
		}
    }
}
