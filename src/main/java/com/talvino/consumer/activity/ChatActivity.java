/*
 * Opens one chat conversation chosen by intent extras, lists its messages as plain text and sends
 * what the user types. onCreate picks the target id and fetches the conversation for it. sendText
 * and refresh both rebuild the list from the whole conversation, so the screen always mirrors
 * conversation.getAllMessages().
 */
package com.talvino.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talvino.consumer.R;

/**
 * 聊天界面：单聊（userId）或群聊（chatType 2，groupId，groupName）
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private ListView listView;
	private EditText et_sendmessage;
	private ArrayAdapter<String> adapter;
	private EMConversation conversation;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// A missing chatType defaults to single chat, so only an explicit 2 selects the group
		// branch.
		if (getIntent().getIntExtra("chatType", CHATTYPE_SINGLE) == CHATTYPE_GROUP) {
			// 群聊
			toChatUsername = getIntent().getStringExtra("groupId");
			tv_title.setText(getIntent().getStringExtra("groupName"));
		} else {
			// 单聊
			toChatUsername = getIntent().getStringExtra("userId");
			tv_title.setText(toChatUsername);
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_sendmessage.getText().toString();
				// Empty text is ignored. The text is not trimmed, so text made only of spaces is
				// still sent.
				if (!TextUtils.isEmpty(content)) {
					sendText(content);
				}
			}
		});
		refresh();
	}

	/**
	 * 发送文本消息
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// The receipt is the same id used to open the conversation, so the sent message shows up
		// in what refresh reads.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message);
		et_sendmessage.setText("");
		refresh();
	}

	/**
	 * 显示会话的全部消息
	 */
	private void refresh() {
		// The list is cleared and refilled rather than appended to, so repeated calls never
		// duplicate rows.
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			adapter.add(((TextMessageBody) message.getBody()).getMessage());
		}
		// Selects the newest message; for example, with 5 messages this is index 4.
		listView.setSelection(adapter.getCount() - 1);
	}
}
