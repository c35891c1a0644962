/*
 * Hosts a web login page in a WebView and turns messages from its JavaScript bridge into a login
 * result for the game. onAttach keeps the activity in a static field. onCreateView then builds the
 * WebView, the JsWebviewInterface and a progress dialog, and loads the URL taken from
 * BaseFragment's extras. The static webView, jsWebviewInterface and mActivity are shared with the
 * static loadJs, onGameResume and onGamePause, which do nothing until a view has been created.
 * When the page reports a login, handle parses the JSON, saves anti-addiction flags to shared
 * preferences, stores the user name, reports through the login callback and finishes the activity.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;
import com.brivovex.sdk.union.ui.webview.WebViewBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginFragment extends BaseFragment implements IPageLoader,
        JsHandle {


	/**
	 * Static so that loadJs can reach the page without an instance; each onCreateView replaces it,
	 * so it holds the most recently created fragment's WebView.
	 */
	private static WebViewBase webView;
	private String url;
	private static JsWebviewInterface jsWebviewInterface;
	ProgressDialog progressDialog;
	public static final String PARAM_URL = "PARAM_URL";
	private int height;
	private int width;
	private static Activity mActivity;
	public static final String TYPE = "type";


	/**
	 * WebView calls belong on the UI thread, so the script is posted through mActivity. The
	 * "javascript:" prefix makes loadUrl run js in the current page instead of navigating away.
	 * Any exception is only printed.
	 */
	public static void loadJs(final String js){
		if(webView!=null) {
			try{
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:"+js);
					}
				});
			}catch (Exception e){
				System.out.println(e.getMessage());
			}
		}
	}

	public static void onGameResume() {
		if (jsWebviewInterface != null) {
			jsWebviewInterface.onGameResume();
		}
	}

	public static void onGamePause() {
		if (jsWebviewInterface != null) {
			jsWebviewInterface.onGamePause();
		}
	}

	/**
	 * Must be called before onCreateView, where these values go to setRadius; if it is not called,
	 * both are 0.
	 */
	public void setHAndW(int height, int width) {
		this.height = height;
		this.width = width;
	}


	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Stored statically so that loadJs, the preference writes in handle and the YSDK helpers
		// can use the activity after this call.
		mActivity = activity;
		ActivityContainer.setLoginUIStatus(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("onCreateView, " + getClass().getSimpleName());
		Log.i("savedInstanceState: " + savedInstanceState);
		// Fetched before the page loads because handle later reports through this same callback
		// field.
		callback = WebActivityContainer.getLoginCallback();


		// The layout and view ids are resolved by name at runtime, so renaming either resource
		// breaks this lookup.
		View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_web_login", "layout", packageName), container, false);
		webView = view.findViewById(getResources().getIdentifier("yw_login_webview", "id", activity.getPackageName()));
		webView.initClient(WebActivityContainer.getIimageChosser(), mActivity);

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setRadius(width, height, 20.0F);
		webView.setPageLoader(this);
		webView.setOnScrollChangeListener(new WebViewBase.OnScrollChangeListener() {
			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
				Log.i("webview：已经到达最下");
			}

			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {
				Log.i("webview：已经到达最顶部");
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				Log.i("webview：滑动。。。");
			}
		});

		// type selects extra behaviour further down: 37 also sets up payment on the YSDK path, and
		// 80 starts the third-party login callback once loading has begun.
		int type = BaseFragment.getExtra().getInt(TYPE);
		jsWebviewInterface = new JsWebviewInterface(type, this, this, webView);


		if (ThirdPartySDKImpl.isYYB()) {
			initYsdk(mActivity);
			//支付浮窗
			if (type == 37) {
				jsWebviewInterface.initPayYsdk();
			}
		}


		// Only on API 11 up to 16 are the three named JavaScript interfaces removed; newer
		// versions skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);     //设置 缓存模式

		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies are set only on API 21 and above, where these
		// calls exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		url = BaseFragment.getExtra().getString(PARAM_URL);
		// Shown before loading starts and closed in onProgressChanged, not in onPageFinished,
		// which does nothing, or at onDestroy when the page goes first.
		progressDialog = new ProgressDialog(mActivity, 0);
		progressDialog.setMessage("努力加载中...");
		progressDialog.show();
		webView.loadUrl(url);

		//判断是否第三方授权登录
		if (type == 80) {
			// Posting to the view's queue runs thirdLoginCallback after onCreateView has returned,
			// with the uniqueId read from the same extras.
			webView.post(new Runnable() {
				@Override
				public void run() {
					jsWebviewInterface.thirdLoginCallback(BaseFragment.getExtra().getString("uniqueId"));
				}
			});

		}
		return view;
	}


	@Override
	public void onProgressChanged(int progress) {

		// The dialog closes once progress passes 60, so 61 closes it and 60 does not. Later
		// progress calls dismiss again, and any error is caught and logged.
		if (progress > 60) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.i("dismiss error" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageFinished() {

	}


	/**
	 * Parses msg as JSON and reports it with code 0 to the login callback, re-read from
	 * WebActivityContainer. Invalid JSON is printed and nothing is reported.
	 */
	@Override
	public void handleAnti(String msg) {
		try {
			JSONObject data = new JSONObject(msg);
			callback = WebActivityContainer.getLoginCallback();
			if (callback != null) {
				callback.onFinished(0, data);
			} else {
				Log.e("LoginSdk", "handleAnti: 未定义callback");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * user_id is read with getString, so a message without it throws JSONException; then no
	 * callback and no finish happen. The other fields fall back to "" or 0 through the opt calls.
	 */
	@Override
	public void handle(String message) {
		try {
			JSONObject obj = new JSONObject(message);
			String authorizeCode = obj.optString("session_id");
			String userName = obj.optString("user_name");
			String access_token = obj.optString("access_token");
			String userId = obj.getString("user_id");
			int login_flag = obj.optInt("login_flag");
			int bind_flag = obj.optInt("bind_flag");
			String bindStatus = obj.optString("bind_status");

			// With anti_indulged_info, is_bind_ID_card becomes "1" unless id_status is "1" (guest),
			// and is_adult becomes "0" when id_status is "2".
			String is_bind_ID_card = "0";
			String is_adult = "1";
			if (message.contains("anti_indulged_info")) {
				String anti_indulged_info = obj.optString("anti_indulged_info");


				// A value of "0" skips both the flag derivation and every preference write, so the
				// stored is_guest, yw_open_pollanti and antiindulgence_dialog keep their earlier
				// values.
				if (!"0".equals(anti_indulged_info)) {
					JSONObject antiJson = new JSONObject(anti_indulged_info);
					String id_status;
					// Example: fatigue_state "0" forces id_status "3", giving is_bind_ID_card "1",
					// is_adult "1" and is_guest false. With fatigue_state "1" and id_status "2",
					// the result is is_bind_ID_card "1" and is_adult "0".
					if (antiJson.optString("fatigue_state").equals("0")) {
						id_status = "3";
					} else {
						id_status = antiJson.optString("id_status");
					}
					if (!"1".equals(id_status)) {
						is_bind_ID_card = "1";
					}
					if (id_status.equals("3")) {
						is_adult = "1";
					} else if (id_status.equals("2")) {
						is_adult = "0";
					}


					// Each put is applied on its own to the NorteriaConfig file.
					SharedPreferences.Editor editor = mActivity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit();
					if ("1".equals(id_status)) {
						editor.putBoolean("is_guest", true).apply();
					} else {
						editor.putBoolean("is_guest", false).apply();
					}

					String fatigue_state = antiJson.optString("fatigue_state");
					String open = antiJson.optString("open");
					// Polling is enabled only when open and fatigue_state are both "1"; any other
					// pair stores false.
					if (open.equals("1") && fatigue_state.equals("1")) {
						editor.putBoolean("yw_open_pollanti", true).apply();
					} else {
						editor.putBoolean("yw_open_pollanti", false).apply();
					}
					String url = antiJson.optString("url");
					editor.putString("antiindulgence_dialog", url).apply();
				}




				// bindStatus goes into the shared COMMON_URL field only when the message contains
				// anti_indulged_info.
				COMMON_URL.bindStatus = bindStatus;
				if (ThirdSdkInfo.TTinfo.isTtUp()) {
				}

			}


			// Only the user name is set on the UserInfo that is stored.
			UserInfo info = new UserInfo();
			info.setUserName(userName);
			UserManager.getInstance().storeUserInfo(activity, info, null);


			// Reports the login with code 0, built from the fields above and the two derived
			// flags.
			callback.onFinished(0, UserInfo.makeLoginResponse(userId, userName, authorizeCode, is_bind_ID_card, is_adult));
			Log.i("loginSucc: callback return info");
			// Finishing the activity closes the login UI after the result has been delivered.
			mActivity.finish();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the dialog if it is still showing, which covers a page destroyed before its progress
	 * passed 60.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * When YSDK init finishes, its user_name and pass are handed to the bridge for third-party
	 * login; a missing key is printed and no login is started.
	 */
	private void initYsdk(Activity activity) {
		ThirdPartySDKImpl.getInstance().initYSDK(activity, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				try {
					jsWebviewInterface.ysdkthirdPartyLogins(data.getString("user_name"), data.getString("pass"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * ysdk登录
	 */
	private void ysdkLogin(String openId, String pass) {
		// Acts only when the stored canYsdkLogin flag is true; then openId and pass go to the
		// bridge.
		BasePreference sp = new BasePreference(mActivity);
		boolean canYsdkLogin = sp.getBoolean("canYsdkLogin");
		if (canYsdkLogin) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("user_name", openId);
				obj.put("pass", pass);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsWebviewInterface.ysdkthirdPartyLogins(openId, pass);
		}
	}

	/**
	 * 静默登录
	 */
	private void autoLogin() {
		// Runs only on the YYB path. The password is generated from the stored autoOpenId and
		// passed to ysdkLogin, which checks the same flag again.
		if (ThirdPartySDKImpl.isYYB()) {
			BasePreference sp = new BasePreference(mActivity);
			boolean isAutoLogin = sp.getBoolean("canYsdkLogin");
			if (isAutoLogin) {
				String openId = sp.getString("autoOpenId");
				String pass = UserAction.getInstance().generatePassword(openId);
				ysdkLogin(openId, pass);
			}
		}
	}
}
