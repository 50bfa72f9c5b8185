/*
 * Lets the user choose a location. It shows the located address held by FsApplication, opens
 * TalviNoAddressActivity from the add icon, and from the wuhan_address label writes fixed
 * coordinates to the application, then closes.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvino.consumer.FsApplication;
import com.talvino.consumer.R;
import com.talvino.consumer.fragment.TalviNoHomePageFragment;
import com.talvino.consumer.model.FsAddress;

import java.util.ArrayList;

public class TalviNoSwitchAddressActivity extends BaseActivity{
	private TextView wuhan_address;
	private TextView location_address;
	private ImageView iv_back;
	private ImageView iv_add;
	private ListView listView;
	private String from;
	private FsApplication application;
	private ArrayList<FsAddress> dataList = new ArrayList<FsAddress>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_address);
		application = (FsApplication) this.getApplication();
		location_address = (TextView) findViewById(R.id.location_address);
		wuhan_address = (TextView) findViewById(R.id.wuhan_address);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		// The location line is filled only when the application holds a non-empty address;
		// otherwise the layout's own text stays.
		if(!TextUtils.isEmpty(application.address)){
			location_address.setText("当前位置:"+application.address);
		}
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalviNoSwitchAddressActivity.this, TalviNoAddressActivity.class);
				startActivity(intent);
			}
		});
		wuhan_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These values overwrite the application-wide longitude and latitude, and item on
				// TalviNoHomePageFragment is set to null before this screen closes.
				application.longitude = 114.409145;
			    application.latitude = 30.509899;
			    TalviNoHomePageFragment.item = null;
				TalviNoSwitchAddressActivity.this.finish();
			}
		});
	}	
	
	@Override
	public void back(View view) {
		this.finish();
	}
	
}
