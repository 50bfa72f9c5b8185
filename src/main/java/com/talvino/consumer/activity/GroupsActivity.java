/*
 * Shows the user's group chats in a list and keeps it in step with the server. At creation,
 * initChat puts a spinner over the screen, registers a SyncListener and starts an async group
 * fetch. refresh then calls the group-chat HTTP API with the user's token. Whenever the list is
 * rebuilt (on a successful reply, on a successful sync and on every onResume), the adapter is made
 * again from the local group manager's groups. Tapping a row opens group creation, the public
 * groups or a chat, each started for a result.
 */
package com.talvino.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.adapter.TalviNoGroupAdapter;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.widget.HXSDKHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * 群聊主界面
 * 
 */
public class GroupsActivity extends BaseActivity {

	public static final String TAG = "GroupsActivity";
	private TalviNoGroupAdapter groupAdapter;
	private ListView groupListView;
	protected List<EMGroup> grouplist;
	private  InputMethodManager inputMethodManager;
	/**
	 * Static handle to the live activity; set in onCreate and cleared in onDestroy, so it is null
	 * whenever no instance is alive.
	 */
	public static GroupsActivity instance;
	private View progressBar;
	private SyncListener syncListener;
	private LoadingDialog dialog;
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		// Must run before anything reaches SyncListener, because SyncListener hides the
		// progressBar that initChat creates.
		initChat();
		instance = this;
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		grouplist = EMGroupManager.getInstance().getAllGroups();
		groupListView = (ListView) findViewById(R.id.list);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Positions 1 and 2 are the new-group and public-group entries; every other
				 // position, 0 included, is passed to the adapter's getItem to fetch the group
				 // whose id and name go to ChatActivity.
				 if (position == 1) {
					// 新建群聊
					startActivityForResult(new Intent(GroupsActivity.this, NewGroupActivity.class), 0);
				} else if (position == 2) {
					// 添加公开群
					startActivityForResult(new Intent(GroupsActivity.this, PublicGroupsActivity.class), 0);
				} else {
					//进入群聊
					Intent intent = new Intent(GroupsActivity.this,ChatActivity.class);
					// 群聊类型
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", groupAdapter.getItem(position).getGroupId());
					intent.putExtra("groupName", groupAdapter.getItem(position).getGroupName());
					startActivityForResult(intent, 0);
				}
			}
		});
		groupListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard on any list touch unless the window's input mode is
				// state-hidden; a focused view is required because its window token is what the
				// keyboard is hidden from.
				if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// reports item clicks.
				return false;
			}
		});		
		refresh();
	}

	/**
	 * 点击进入公开群聊列表
	 */
	public void onPublicGroups(View view) {
		startActivity(new Intent(this, PublicGroupsActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds from the local groups on each resume, so groups made or joined in the screens
		// started above appear on return.
		grouplist = EMGroupManager.getInstance().getAllGroups();
		groupAdapter = new TalviNoGroupAdapter(this, grouplist);
		groupListView.setAdapter(groupAdapter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the helper so sync results stop calling into a destroyed activity.
		if (syncListener != null) {
			HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
			syncListener = null;
		}
		
		super.onDestroy();
		instance = null;
	}

	  /**
	   * Made during construction on the main thread, so the delayed refresh below runs on the UI
	   * thread.
	   */
	  Handler handler = new Handler();
	
	class SyncListener implements HXSDKHelper.HXSyncListener {
		@Override
		public void onSyncSuccess(final boolean success) {
			EMLog.d(TAG, "onSyncGroupsFinish success:" + success);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On success, waits 1000 ms before refreshing and hiding the spinner; on
					// failure, it only hides the spinner and shows a toast.
					if(success){
					    handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							// 获取群聊列表
							refresh();
							progressBar.setVisibility(View.GONE);
						}
						}, 1000);
						

					}else{
						// Skips the toast and the spinner change once the activity is finishing.
						if(!isFinishing()){
							Toast.makeText(GroupsActivity.this, getResources().getString(R.string.Failed_to_get_group_chat_information), Toast.LENGTH_LONG).show();
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			});

		}
	}

   /**
    * The listener is registered before the fetch starts, so a result that comes back at once still
    * reaches it.
    */
   public void initChat(){
	   // 同步群组时显示进度条
	   progressBar = new ProgressBar(this);
	   addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	   syncListener = new SyncListener();
	   HXSDKHelper.getInstance().addSyncGroupListener(syncListener);
	   HXSDKHelper.getInstance().asyncFetchGroupsFromServer();
   }
	private void refresh(){
		  // Depends on a logged-in user; getCurrentUser() is dereferenced with no null check.
		  token = FsContext.getInstance().getCurrentUser().getToken();
		FsContext.getInstance().getTalviNoApi().getgroupchat(token,new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				 if (dialog != null) {
						dialog.dismiss();

					}
				// A null or empty body gets the generic response-error toast and leaves the list
				// as it is.
				if(arg0.result!=null&&!arg0.result.toString().equals("") ){
					try {
						JSONObject obj = new JSONObject(arg0.result.toString());
						 String statusCode = obj.getString("statusCode");   
						 // The "result" text is only logged; the list comes from the local group
						 // manager. Code "1" means a bad token, and any other code is silently
						 // ignored.
						 if(statusCode.equals("0")){
							 String result=obj.getString("result");
							 System.out.println("获取群"+result);
							 // 同步后重新显示群聊列表
							 grouplist = EMGroupManager.getInstance().getAllGroups();
							 groupAdapter = new TalviNoGroupAdapter(GroupsActivity.this, grouplist);
							 groupListView.setAdapter(groupAdapter);
						 }else if(statusCode.equals("1")){
							 WinToast.toast(GroupsActivity.this, R.string.token_error);
						 }
					
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						WinToast.toast(GroupsActivity.this, "服务器返回数据异常");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					WinToast.toast(GroupsActivity.this, R.string.system_reponse_error);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				  if (dialog != null) {
						dialog.dismiss();
					}
				WinToast.toast(GroupsActivity.this, R.string.http_exception);
			}
		});
	}
	
	public void back(View view) {
		finish();
	}
}
