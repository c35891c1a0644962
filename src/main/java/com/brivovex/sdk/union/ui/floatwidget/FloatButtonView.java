/*
 * Shows the floating-window menu as a RecyclerView grid of four buttons per row, each of which
 * opens a web page through WebActivityContainer. The constructor allocates the location array,
 * sets up the grid and adapter with four BtnData entries whose URLs come from COMMON_URL, then
 * calls show. FloatViewHolder binds each entry: it loads the icon with Glide and a fallback
 * drawable chosen by type, routes the click to showWebView, and sets the red point. ClickState
 * keeps per-user click flags in shared preferences, and these flags drive both the red points and
 * isHasRedIcon. mContext, location and authenticationCallback are static, so every construction
 * overwrites the values shared by all instances and static methods.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.DLOG;
import com.brivovex.sdk.union.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FloatButtonView extends RecyclerView {
	private Adapter adapter;
	/**
	 * Converts 156dp to pixels with the display metrics, truncated to int; for example, at density
	 * 2.0 this is 312 px. Likewise 246.24216dp becomes 492.48, stored as 492.
	 */
	public final int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, getResources().getDisplayMetrics());
	public final int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 246.24216f, getResources().getDisplayMetrics());
	public final static float buttonHeightDp = 156;
	//是否开启了悬浮窗
	private static boolean isFloatWidgetEnable = false;
	private static int float_widget_width;

	public static void setFloat_widget_width(int float_widget_width) {
		FloatButtonView.float_widget_width = float_widget_width;
	}

	public static boolean getIsFloatWidgetEnable() {
		return isFloatWidgetEnable;
	}

	private static Context mContext;
	private static ICallback authenticationCallback;

	public static void setAuthenCallback(ICallback authenticationCallback) {
		FloatButtonView.authenticationCallback = authenticationCallback;
	}


	/**
	 * 记录浮窗位置
	 */
	private static int[] location;

	/**
	 * 更新浮窗X轴位置
	 */
	public static void getViewX(final int orientation, final int popX, final int popY) {
		// new Handler() binds to the calling thread's Looper, so the caller needs one. location is
		// allocated in the constructor, so a FloatButtonView must exist first. Only x and
		// orientation reach updateParams; y is only logged.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				location[0] = popX;//得到x坐标
				location[1] = popY;
				DLOG.d("位置测试", "测量的功能栏位置 location : x:" + location[0] + " y:" + location[1] + " orientation:" + orientation);
				FloatWindowSmallView.getInstance().updateParams(location[0], orientation);
			}
		});
	}


	/**
	 * Before the view is measured, the measured width is 0, so the dp-derived size stands in;
	 * getViewHeight does the same with dpHeight.
	 */
	public int getViewWidth() {
		int measuredWidth = getMeasuredWidth();
		if (measuredWidth == 0) {
			measuredWidth = dpWidth;
		}
		return measuredWidth;
	}

	public int getViewHeight() {
		int measuredHeight = getMeasuredHeight();
		if (measuredHeight == 0) {
			measuredHeight = dpHeight;
		}
		return measuredHeight;
	}

	public void updateUI(int orientation) {
		// Orientation 1 uses the bg01 background and any other value uses bg02.
		if (orientation == 1) {
			Drawable drawable = mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg01"));
			setBackgroundDrawable(drawable);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg02"));
			setBackgroundDrawable(drawable);
		}
	}


	/**
	 * Returns true while an unseen button remains: VIP unclicked (for a VIP user), action or WeChat.
	 */
	public static boolean isHasRedIcon(Context context) {
		// Example: a non-VIP user who clicked Action but not WeChat gives vipSeen true and a
		// result of true. Once VIP (for a VIP user), Action and WeChat are all clicked, the result
		// is false.
		boolean vipSeen = ClickState.isVIPClick(context) || !ClickState.isVIP(context);

		return !vipSeen || !ClickState.isActionClick(context) || !ClickState.isWeChatClick(context);
	}


	public void show() {
		FloatWindowSmallView.hideFloatButton(true);
	}

	public FloatButtonView(Context context) {
		super(context);
		// Assigns the static mContext, which updateUI and the type-0 toast use.
		this.mContext = context;
		location = new int[2];
		initData();
		show();
	}

	private void initData() {

		// Padding in dp: left 16, top 20, right 15.333333, bottom 18, each converted to pixels.
		this.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.333333f, getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));

		setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
		this.addItemDecoration(new ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
				super.getItemOffsets(outRect, view, parent, state);
				final int itemPosition = parent.getChildAdapterPosition(view);
				// Every item outside the first column gets a 6dp left gap, and every item from the
				// second row on gets a 12.666667dp top gap. For example, position 5 is in row 1,
				// column 1 and gets both; position 4 gets only the top gap.
				if (itemPosition % 4 != 0) {
					outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
				}
				if (itemPosition >= 4) {
					outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.666667f, getResources().getDisplayMetrics());
				}
			}
		});

		adapter = new Adapter();
		setAdapter(adapter);
		// Only types 0 to 3 are listed, and none has an icon_url, so the image comes from the
		// per-type drawable that is set as placeholder and error.
		adapter.updateDatas(Arrays.asList(
				new BtnData(0, COMMON_URL.getUserCenter()),
				new BtnData(1, COMMON_URL.URL_CUSTOMER),
				new BtnData(2, COMMON_URL.URL_GIFT),
				new BtnData(3, COMMON_URL.URL_NEWGAME)));
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}


	public class Adapter extends RecyclerView.Adapter<FloatViewHolder> {
		private final List<BtnData> datas = new ArrayList<>();

		@NonNull
		@Override
		public FloatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new FloatViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(UIManager.getLayout(parent.getContext(), "yw_float_window_child_btn"), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull FloatViewHolder holder, int position) {
			holder.setData(datas.get(position));
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}

		/**
		 * Replaces the whole list; passing null leaves it empty. notifyDataSetChanged rebinds
		 * every holder.
		 */
		public void updateDatas(List<BtnData> datas) {
			this.datas.clear();
			if (datas != null) {
				this.datas.addAll(datas);
			}
			notifyDataSetChanged();
		}
	}

	private class FloatViewHolder extends RecyclerView.ViewHolder {
		private final RedImageView image;

		FloatViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(UIManager.getID(itemView.getContext(), "floatImageView"));
			// The red point starts out visible; setData then decides it per type.
			image.setHideRedPoint(false);
		}

		public void setData(final BtnData btnData) {
			// A new listener is set on every bind because holders are reused for other positions.
			// An empty or null URL is only logged.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = btnData.getUrl();
					if (url == null || url.isEmpty()) {
						Log.e("浮窗", "setData: url为空！：" + GsonUtil.gson().toJson(btnData));
					} else {
						showWebView(btnData);
					}
				}
			});

			int drawableRes = getDrawable(btnData.getType());
			RequestBuilder<Drawable> builder = Glide.with(itemView).load(btnData.getIcon_url());
			// A type outside 0 to 5 yields 0, so no placeholder or error drawable is applied.
			if (drawableRes != 0) {
				builder = builder.apply(new RequestOptions().error(drawableRes).placeholder(drawableRes));
			}
			builder.into(image);

			setRedPointHide(btnData.getType());
		}

		/**
		 * Types 2, 4 and 5 show the red point until their ClickState flag is set; every other type
		 * hides it.
		 */
		private void setRedPointHide(int type) {
			Context context = itemView.getContext();
			switch (type) {
				case 2:
					image.setHideRedPoint(ClickState.isActionClick(context));
					break;
				case 4:
					image.setHideRedPoint(ClickState.isVIPClick(context));
					break;
				case 5:
					image.setHideRedPoint(ClickState.isWeChatClick(context));
					break;
				default:
					image.setHideRedPoint(true);
					break;
			}
		}

		private int getDrawable(int type) {
			int drawable = 0;
			switch (type) {
				case 0:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_personal");
					break;
				case 1:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_customer");
					break;
				case 2:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_action");
					break;
				case 3:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_newgame");
					break;
				case 4:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_vip");
					break;
				case 5:
					drawable = UIManager.getDrawable(itemView.getContext(), "yw_float_wecatno");
					break;
			}
			return drawable;
		}


		/**
		 * @param data 按钮数据，type: 个人中心 : 0  客服中心 : 1  游戏活动 :  2  新游预告 :  3  VIP : 4  微信反馈 : 5  礼包 : 6
		 */
		private void showWebView(BtnData data) {
			// Each type maps to a WebActivityContainer call. Types 2, 4 and 5 first record the
			// click, and the setRedPointHide at the end then hides the point at once. Type 0
			// without user info shows a toast and returns before that refresh.
			Context context = itemView.getContext();
			int type = data.getType();
			String url = data.getUrl();
			Log.d("浮窗", "showWebView: 请求链接：" + url);

			switch (type) {
				case 0:
					if (UserManager.getInstance().getUserInfo() == null) {
						Toast.makeText(mContext, "无法获取用户信息，请重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
					WebActivityContainer.invokeAction(context, 65, url, authenticationCallback);
					break;
				case 1:
					WebActivityContainer.invokeAction(context, 70, url);
					break;
				case 2:
					ClickState.setIsActionClick(context, true);
					WebActivityContainer.invokeAction(context, 69, url);
					break;
				case 3:
					WebActivityContainer.invokeAction(context, 71, url);
					break;
				case 4://vip
					ClickState.setIsVIPClick(context, true);
					WebActivityContainer.payVipServer(context, url);
					break;
				case 5://微信反馈
					ClickState.setIsWeChatClick(context, true);
					WebActivityContainer.payVipServer(context, url);
					break;
				case 6://礼包
					// When no player info has been recorded, the hint URL replaces the gift URL.
					int size = LogModel.getPlayerInfo().size();
					if (size < 1) {
						url = data.getHintUrl();
					}
					WebActivityContainer.giftPage(context, url, data.isFullScreen(), new ICallback() {
						@Override
						public void onFinished(int retCode, JSONObject data) {
						}
					});
					break;
				default:
					WebActivityContainer.payVipServer(context, url);
					break;
			}
			setRedPointHide(type);
		}


	}


	/**
	 * 记录浮窗 vip、活动和微信 按钮点击
	 */
	public static class ClickState {
		static final String SP_NAME = "FLOAT_BUTTON_SP_NAME";
		private static String SPKey_Customer_Service_isVIP = "SPKey_Customer_Service_isVIP";
		private static String SPKey_Customer_Service_isVIP_Click = "SPKey_Customer_Service_isVIP_Click";

		private static String SPKey_Action_Click = "SPKey_action_Click";

		private static String SPKey_WeChat_Click = "SPKey_WeChat_Click";


		/**
		 * The file name is SP_NAME plus the current uid, so click flags are kept per user. If
		 * getting the user info throws, the suffix stays empty and the plain SP_NAME file is used;
		 * a null uid concatenates as the text "null".
		 */
		private static SharedPreferences getSP(Context context) {
			String suffix = "";
			try {
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				suffix = userInfo.getUid();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return context.getSharedPreferences(SP_NAME + suffix, Context.MODE_PRIVATE);
		}


		/**
		 * 客服中心 是否是VIP
		 */
		public static void setIsVIP(Context context, boolean isVIP) {
			SharedPreferences.Editor edit = getSP(context).edit();
			edit.putBoolean(SPKey_Customer_Service_isVIP, isVIP);
			edit.apply();
		}

		/**
		 * Every flag reader defaults to false, so a new user sees every red point until they
		 * click.
		 */
		public static boolean isVIP(Context context) {
			return getSP(context).getBoolean(SPKey_Customer_Service_isVIP, false);
		}


		/**
		 * VIP 按钮是否点击过
		 */
		public static void setIsVIPClick(Context context, boolean isClick) {
			SharedPreferences.Editor edit = getSP(context).edit();
			edit.putBoolean(SPKey_Customer_Service_isVIP_Click, isClick);
			edit.apply();
		}

		public static boolean isVIPClick(Context context) {
			return getSP(context).getBoolean(SPKey_Customer_Service_isVIP_Click, false);
		}


		/**
		 * 活动按钮是否点击过
		 */
		public static void setIsActionClick(Context context, boolean isClick) {
			SharedPreferences.Editor edit = getSP(context).edit();
			edit.putBoolean(SPKey_Action_Click, isClick);
			edit.apply();
		}

		public static boolean isActionClick(Context context) {
			return getSP(context).getBoolean(SPKey_Action_Click, false);
		}

		/**
		 * 微信反馈按钮是否点击过
		 */
		public static void setIsWeChatClick(Context context, boolean isClick) {
			SharedPreferences.Editor edit = getSP(context).edit();
			edit.putBoolean(SPKey_WeChat_Click, isClick);
			edit.apply();
		}

		public static boolean isWeChatClick(Context context) {
			return getSP(context).getBoolean(SPKey_WeChat_Click, false);
		}

	}


	/**
	 * Data for one menu button. icon_url, name, fullScreen and hintUrl are set only through
	 * setters or the single-string constructor, so entries built from (type, url) leave them null
	 * or false.
	 */
	public static class BtnData {
		//图标的链接地址
		private String icon_url;
		//webview加载的链接地址
		private String url;
		private String name;
		// 0-个人中心
		// 1-客服中心
		// 2-游戏活动
		// 3-新游预告
		// 4-VIP
		// 5-微信反馈
		// 6-礼包中心
		private int type;

		//是否需要全屏幕显示
		private boolean fullScreen;
		//需要提示语的链接地址
		private String hintUrl;

		public BtnData() {
		}

		public BtnData(String icon_url) {
			this.icon_url = icon_url;
		}

		public BtnData(int type) {
			this.type = type;
		}

		/**
		 * The form used by initData, with only the type and target URL.
		 */
		public BtnData(int type, String url) {
			this.url = url;
			this.type = type;
		}

		public boolean isFullScreen() {
			return fullScreen;
		}

		public void setFullScreen(boolean fullScreen) {
			this.fullScreen = fullScreen;
		}

		public String getHintUrl() {
			return hintUrl;
		}

		public void setHintUrl(String hintUrl) {
			this.hintUrl = hintUrl;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
