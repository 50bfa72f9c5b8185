/*
 * Shows the total of the PayData passed in as "data" and lets the user pick a payment method. type
 * records the choice and the three check images mirror it. The pay button forwards the data to
 * AlipayActivity and closes this screen only when type is 1. The baiguoyuan row is hidden unless
 * HelpUtils.getPropertiesForChainId returns "1".
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.R;
import com.talvino.consumer.alipay.AlipayActivity;
import com.talvino.consumer.model.PayData;
import com.talvino.consumer.utils.HelpUtils;

public class TalviNoPayActivity extends BaseActivity implements View.OnClickListener{
	private Button pay;
	private RelativeLayout baiguoyuan_layou;
	private ImageView baiguoyuan_check,zhifubao_check,weixin_check;
	private TextView all_price;
	private PayData data;
	
	/**
	 * Defaults to 1, so pressing pay without choosing goes straight to AlipayActivity.
	 */
	private int type = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		data = (PayData) getIntent().getSerializableExtra("data");
		
		baiguoyuan_layou = (RelativeLayout) findViewById(R.id.baiguoyuan_layou);
		all_price = (TextView) findViewById(R.id.all_price);
		baiguoyuan_check = (ImageView) findViewById(R.id.baiguoyuan_check);
		zhifubao_check = (ImageView) findViewById(R.id.zhifubao_check);
		weixin_check = (ImageView) findViewById(R.id.weixin_check);
		pay = (Button) findViewById(R.id.pay);
		
		baiguoyuan_check.setOnClickListener(this);
		zhifubao_check.setOnClickListener(this);
		pay.setOnClickListener(this);
		
		// equals is called on the returned value, so it must not be null.
		if(!HelpUtils.getPropertiesForChainId(this).equals("1")){
			baiguoyuan_layou.setVisibility(View.GONE);
		}
		
		// data may be absent from the intent; the price text then keeps its value from the layout.
		if(data!=null){
			all_price.setText(data.getTotal_fee());
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.baiguoyuan_check:
			// The images change only when the choice changes, so a repeated tap does nothing.
			if(type != 3){
				type = 3;
				baiguoyuan_check.setImageResource(R.drawable.gouxuan);
				zhifubao_check.setImageResource(R.drawable.weigouxuan);
				weixin_check.setImageResource(R.drawable.weigouxuan);
			}
			break;
		case R.id.zhifubao_check:
			if(type != 1){
				type = 1;
				baiguoyuan_check.setImageResource(R.drawable.weigouxuan);
				zhifubao_check.setImageResource(R.drawable.gouxuan);
				weixin_check.setImageResource(R.drawable.weigouxuan);
			}
			break;
		case R.id.weixin_check:
			if(type != 2){
				type = 2;
				baiguoyuan_check.setImageResource(R.drawable.weigouxuan);
				zhifubao_check.setImageResource(R.drawable.weigouxuan);
				weixin_check.setImageResource(R.drawable.gouxuan);
			}
			break;
		case R.id.pay:
			// Only type 1 acts; for other values the button does nothing. The PayData goes to
			// AlipayActivity under the same key, and finish() removes this screen from the back
			// stack.
			if(type==1){
				Intent intent = new Intent(this,AlipayActivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
