/*
 * Runs one HTTP GET or POST on a worker thread, parses the response text as a JSON object with
 * fastjson, and hands the result back through a Handler message. The receiver has to tell three
 * outcomes apart: a JSONObject on success, an empty string when the response text was empty, and
 * null when parsing threw or op was neither GET nor POST.
 */
package com.talvino.consumer.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * 访问网络,利用handle返回数据
 *
 */
public class AccessNetwork implements Runnable {
	private String op; //操作
	private String url; //地址
	private String params; //请求的键值对
	private Handler h;
	private Context context;
	protected static final  JSONObject map = null;
	protected static final  JSONObject members = null;
	protected boolean has_Array;
	public AccessNetwork(String op,String url,String params,Handler h){
		this.op = op;
		this.url = url;
		this.params = params;
		this.h = h;
	}
	@Override
	public void run() {
			// 用来将结果返回到主线程
			Message m = new Message();
			m.what = 291;
			
			//根据是GET还是POST发送请求并解析结果
			if(this.op.equals("GET")){
				Log.i("iiiiiii", "发送GET请求");
				String response = GetPostUtil.sendGet(this.url, this.params);
				if(!response.equals("")){
					try {
						m.obj= JSONObject.parseObject(response);
					}catch(Exception e){
						// 不能在工作线程弹出提示：obj 为 null，由接收消息的一方处理
						e.printStackTrace();
					}
				}else{
					m.obj = "";
				}
				
				Log.i("iiiiiii", ">>>>>>>>>>>>"+ m.obj);
			}
			if(this.op.equals("POST")){
				Log.i("iiiiiii", "发送POST请求");
				String response = GetPostUtil.sendPost(this.url, this.params);
				if(!response.equals("")){
					try {
						m.obj= JSONObject.parseObject(response);
					}catch(Exception e){
						// 不能在工作线程弹出提示：obj 为 null，由接收消息的一方处理
						e.printStackTrace();
					}
				}else{
					m.obj ="";
				}
				
				Log.i("gggggggg", ">>>>>>>>>>>>"+ m.obj);
			}
			// Sent once per run after both checks, including when op matched neither branch and
			// obj is still null.
			h.sendMessage(m);
	}
	//数据回调接口
	public interface DataCallBack {  
        public void onDataCallBack(JSONObject data);  
    }  
}
