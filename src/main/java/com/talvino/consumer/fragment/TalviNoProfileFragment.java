/*
 * Profile tab that sends every clickable view to one click handler, shows the current user's
 * avatar, and opens other screens or logs out. onActivityCreated finds the views, registers the
 * listeners and builds the bitmap loader. onStart and onHiddenChanged then read the current user
 * from FsContext and load the avatar through that loader. Most entries check the host's login
 * state before opening a screen. Logout runs through TalviNoDemoHXSDKHelper behind a progress
 * dialog and replaces the host with the login screen.
 */
package com.talvino.consumer.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.talvino.consumer.TalviNoDemoHXSDKHelper;
import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.BaseActivity;
import com.talvino.consumer.activity.TalviNoTalvinoAboutActivity;
import com.talvino.consumer.activity.TalviNoOrderManagementActivity;
import com.talvino.consumer.activity.TalviNoPrivateCustomActivity;
import com.talvino.consumer.activity.TalviNoProfilesFocusOnActivity;
import com.talvino.consumer.activity.TalviNoProfilesMoneyBagActivity;
import com.talvino.consumer.activity.TalviNoProfilesShoppingCartActivity;
import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.MyUserInfoActivity;
import com.talvino.consumer.activity.SettingActivity;
import com.talvino.consumer.domain.LoadingDialog;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.FsUser;
import com.talvino.consumer.others.LoadUserAvatar;
import com.lidroid.xutils.BitmapUtils;

@SuppressLint({"SdCardPath", "NewApi"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class TalviNoProfileFragment extends Fragment implements View.OnClickListener {
	private ImageView iv_avatar;
	private ImageView iv_setting;
	private String token;
	private TextView tv_name;
	private BitmapUtils bu;
	private LoadingDialog dialog;
	private LoadUserAvatar avatarLoader;
	private FsUser user;
	private String avatar = "";
	TextView tv_fxid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		RelativeLayout re_login = (RelativeLayout) getView().findViewById(
				R.id.re_login);
		// onStart runs on every return to the fragment, so this listener is set again each time;
		// setOnClickListener replaces the old one.
		re_login.setOnClickListener(this);

		user = FsContext.getInstance().getCurrentUser();
		// With no current user the row keeps its layout visibility; this class only ever makes it
		// visible.
		if (user != null) {
			// bu is non-null here because the fragment lifecycle runs onActivityCreated before
			// onStart.
			showUserAvatar();
			re_login.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// allow network access on the main thread
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// getView() is the layout returned by onCreateView; each id below must exist in
		// fragment_profile, or setOnClickListener throws on the null view.
		iv_avatar = (ImageView) getView().findViewById(R.id.iv_avatar);
		iv_setting = (ImageView) getView().findViewById(R.id.iv_setting);

		RelativeLayout re_order_massage = (RelativeLayout) getView()
				.findViewById(R.id.re_order_massage);
		RelativeLayout re_shopping_cart = (RelativeLayout) getView()
				.findViewById(R.id.re_shopping_cart);

		RelativeLayout re_focus_on = (RelativeLayout) getView().findViewById(
				R.id.re_focus_on);
		RelativeLayout re_money = (RelativeLayout) getView().findViewById(
				R.id.re_money);
		RelativeLayout re_private = (RelativeLayout) getView().findViewById(
				R.id.re_private);
		RelativeLayout re_more = (RelativeLayout) getView().findViewById(
				R.id.re_more);

		RelativeLayout shop_1 = (RelativeLayout) getView().findViewById(
				R.id.shop_1);
		RelativeLayout shop_2 = (RelativeLayout) getView().findViewById(
				R.id.shop_2);
		RelativeLayout shop_3 = (RelativeLayout) getView().findViewById(
				R.id.shop_3);
		RelativeLayout shop_4 = (RelativeLayout) getView().findViewById(
				R.id.shop_4);
		RelativeLayout re_update = (RelativeLayout) getView().findViewById(
				R.id.re_update);

		iv_avatar.setOnClickListener(this);
		iv_setting.setOnClickListener(this);

		re_order_massage.setOnClickListener(this);
		re_shopping_cart.setOnClickListener(this);
		re_focus_on.setOnClickListener(this);
		re_money.setOnClickListener(this);
		re_private.setOnClickListener(this);
		re_more.setOnClickListener(this);

		shop_1.setOnClickListener(this);
		shop_2.setOnClickListener(this);
		shop_3.setOnClickListener(this);
		shop_4.setOnClickListener(this);
		
		re_update.setOnClickListener(this);
		// Bitmaps are cached under the "cache" directory from FsContext, and the talvino drawable
		// shows both while loading and on failure.
		bu = new BitmapUtils(getActivity(), FsContext.getInstance()
				.getFileSysDir("cache"));
		bu.configDefaultLoadFailedImage(R.drawable.talvino);
		bu.configDefaultLoadingImage(R.drawable.talvino);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			user = FsContext.getInstance().getCurrentUser();
			if (user != null) {
				// Re-reading the user on each reveal picks up a login that happened while the tab
				// was hidden; the URL is built as in showUserAvatar.
				bu.display(iv_avatar,
						"http://cdn.agrimarket.example/" + user.getPicurl());
			}
		}
	}

	// Requires user non-null, which callers check. A null picurl is concatenated as the text null.
	private void showUserAvatar() {
		bu.display(iv_avatar, "http://cdn.agrimarket.example/" + user.getPicurl());
	}

	void logout() {
		// The dialog ignores outside touches, so it stays until a callback branch dismisses it.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Each branch posts its work with runOnUiThread before touching views or starting
		// activities.
		TalviNoDemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// 重新显示登陆页面
						((MainActivity) getActivity()).finish();

						startActivity(new Intent(getActivity(),
								LoginActivity.class));

					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// On failure only the dialog closes and a toast shows; the user stays on
						// this screen.
						Toast.makeText(getActivity(),
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Unlisted ids do nothing. Branches calling isLogin require a BaseActivity host and start
		// nothing when it returns false.
		switch (v.getId()) {
		case R.id.iv_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.iv_avatar:
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				startActivity(new Intent(getActivity(),
						MyUserInfoActivity.class));
			}

			break;
		// All four shop entries open TalviNoOrderManagementActivity and differ only in string
		// extras: shop_1 sends type 0 state 2, shop_2 1/3, shop_3 2/4, shop_4 4/5, so type 3 is
		// never sent.
		case R.id.shop_1:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				Intent intent = new Intent(getActivity(),
						TalviNoOrderManagementActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("state", "2");
				startActivity(intent);

			}

			break;

		case R.id.shop_2:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				Intent i = new Intent(getActivity(),
						TalviNoOrderManagementActivity.class);
				i.putExtra("type", "1");
				i.putExtra("state", "3");
				startActivity(i);
			}

			break;
		case R.id.shop_3:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				Intent intent = new Intent(getActivity(),
						TalviNoOrderManagementActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("state", "4");
				startActivity(intent);

			}

			break;
		case R.id.shop_4:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				Intent intent = new Intent(getActivity(),
						TalviNoOrderManagementActivity.class);
				intent.putExtra("type", "4");
				intent.putExtra("state", "5");
				startActivity(intent);

			}

			break;

		case R.id.re_order_massage:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				Intent intent = new Intent(getActivity(),
						TalviNoOrderManagementActivity.class);
				// Only state 1 is sent, so reading the type string extra in the receiver gives
				// null.
				intent.putExtra("state", "1");
				startActivity(intent);

			}

			break;
		case R.id.re_shopping_cart:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				startActivity(new Intent(getActivity(),
						TalviNoProfilesShoppingCartActivity.class));
			}

			break;

		case R.id.re_focus_on:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				startActivity(new Intent(getActivity(),
						TalviNoProfilesFocusOnActivity.class));

			}

			break;
		case R.id.re_money:
			activity = (BaseActivity) getActivity();
			if (activity.isLogin()) {
				startActivity(new Intent(getActivity(),
						TalviNoProfilesMoneyBagActivity.class));
			}

			break;
		case R.id.re_private:
			startActivity(new Intent(getActivity(),
					TalviNoPrivateCustomActivity.class));
			break;
		case R.id.re_more:
			startActivity(new Intent(getActivity(),
					TalviNoTalvinoAboutActivity.class));
			break;
		case R.id.re_update:

			// No version lookup happens here. After 1.5 s on a background thread the toast always
			// says the app is already the newest version, also when the user has left this tab.
			final Activity host = getActivity();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						// If interrupted, the toast is still posted, just sooner.
						e.printStackTrace();
					}
					host.runOnUiThread(new Runnable() {
						public void run() {
							WinToast.toast(host, "亲，已经是最新版本了…");
						}
					});
				}
			});
			thread.start();
			break;
		case R.id.re_login:
			// 退出登录
			logout();
			break;
		}

	}

}
