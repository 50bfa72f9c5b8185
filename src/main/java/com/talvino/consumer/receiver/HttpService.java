/*
 * Sends a POST with an empty, form-encoded UTF-8 body to the given URL using the Apache
 * HttpClient. It returns the response body as a string only when the status is 200. Any other
 * status, or any exception while building, sending or reading, ends in null, and the exception's
 * stack trace is printed. Progress is printed to standard output at each step.
 */
package com.talvino.consumer.receiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpService {
	
	public static void main(String[] args) {

	}
	/**
	 * 向给定地址发送POST请求
	 * @param url 请求地址
	 * @return 响应内容，失败时为null
	 */
	public static String postParamAndFileOB(String url) {
		String httpUrl = url;
		System.out.println("此时的OB地址httpUrl++=="+httpUrl);
		System.out.println("--------------数据库正在链接中····----------------------------");
		HttpClient httpclient = null;
		try {
			HttpPost httpRequest = new HttpPost(httpUrl);
			System.out.println("==wo走到这里了 20===");
			System.out.println("==wo走到这里了 21===");
			
			// The list stays empty, so the entity encodes to a zero-length body, but the request
			// still carries the form-urlencoded content type.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(httpentity);
			// A new client is built for every call and shut down after it. Nothing is shared
			// between requests.
			httpclient = new DefaultHttpClient();
			//请求httpRequest
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			System.out.println("==wo走到这里了 23===");
			//取得请求相应的响应码 --->>200为请求响应成功
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						System.out.println("==wo走到这里了 24===");
						String str = EntityUtils.toString(httpResponse.getEntity());
						System.out.println("==wo走到这里了 22==="+str);
					// The body is already read into str here, so the shutdown in finally, which
					// runs before the caller gets the value, does not affect it.
					return  str;
				}else{
					System.out.println("数据请求失败====");
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// httpclient is still null if the failure came before it was created, for example when
			// the HttpPost constructor rejects the URL, so the shutdown is skipped then.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	
	
	
	
}
