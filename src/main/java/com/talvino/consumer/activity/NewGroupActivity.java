/*
 * Creates a private chat group with the name the user typed, then closes with RESULT_OK so the
 * caller can reload its list.
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.talvino.consumer.R;
import com.talvino.consumer.domain.WinToast;

/**
 * 新建群聊
 */
public class NewGroupActivity extends BaseActivity {

	private EditText et_group_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_new_group);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_group_name.getText().toString().trim();
				// The name is trimmed first, so a blank or spaces-only name is rejected with a
				// toast and nothing is created.
				if (TextUtils.isEmpty(name)) {
					WinToast.toast(NewGroupActivity.this, R.string.chat_group_name_empty);
					return;
				}
				// The group starts with an empty description and no other members.
				EMGroupManager.getInstance().createPrivateGroup(name, "", new String[0], true);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
