/*
 * Central table of server URLs for login, payment, third-party authorization, analytics and
 * logging, built by string concatenation from a few host variables. Java runs static field
 * initializers and the static block in textual order, so fields declared above the block use the
 * original hosts and fields below it use whatever the block sets. With the environment switch at 0
 * the block changes nothing. Several fields are plain mutable statics: URL_LOGIN is rewritten by
 * ThirdPartySDKImpl.setSDKStatus, and bindStatus is read on each getUserCenter call.
 */
package com.norteria.sdkpubliclib.api;

public final class COMMON_URL {
    /**
     * http and com are read by CHECK_BOUND_PHONE before the static block runs, so that constant
     * keeps the scheme and suffix set here even if the block changes them.
     */
    public static String http = "https";
	public static String com = "com";
	/**********************************************************************/
    /****************************域名及渠道链接****************************/
    /**********************************************************************/
	public static final String CHECK_BOUND_PHONE = http+"://oauth.sdkvendor."+com+".example/user/checkBindTel";  //检查用户是否绑定手机
    /**
     * Read only when getUserCenter builds its URL, so changing it takes effect on the next call.
     */
    public static String bindStatus = "0";                                          //0未绑定1已绑定
    private static String hostName = "https://h5.h5portal."+com+".example/";         //通用域名
    public static String URL_PAY = hostName + "h5sdk/charge";                       //支付
    /**
     * Not final; ThirdPartySDKImpl.setSDKStatus replaces it with a version that has a channel
     * query suffix and no trailing slash.
     */
    public static String URL_LOGIN = hostName + "h5sdk/apiYellowLogin/";            //登录
    /**
     * Built from the initial URL_LOGIN during class load. For example, it stays hostName +
     * "h5sdk/apiYellowLogin/personal" after URL_LOGIN is reassigned.
     */
    public static String URL_USER_CNTER = URL_LOGIN + "personal";                   //用户中心
    public static String URL_GIFT = URL_LOGIN + "arrived";                          //礼包中心
    public static String URL_NEWGAME = URL_LOGIN + "newgames";                      //游戏下载中心
    public static String URL_CUSTOMER = hostName + "h5sdk/suspend";                 //在线客服

    private static String tokenHost = "https://h5.h5portal."+com+".example/";		//令牌服务器
    private static String urlHost = "https://h5.h5portal."+com+".example/";       //接口服务器
    private static String logupdate = "http://log.h5portal."+com+".example/";
    private static String LOG_HOST = "https://log.sdkvendor."+com+".example/";

    private static String isVipHost = "https://worksn.h5portal."+com+".example/api/v1/"; //是否VIP

    static {
        // A constant 0 matches neither case, so all hosts keep their declared values.
        int isDebug = 0;//0为线上 1为测试环境，2为预发布环境
		switch (isDebug) {
		case 1://测试域名
			// Case 1 rebuilds only LOG_HOST with the new suffix. Fields already concatenated from
			// com or http, such as CHECK_BOUND_PHONE, keep the old text, and isVipHost and
			// logupdate are untouched.
			com = "cn";
			http = "http";
            hostName = "http://172.16.71.245:8088/";
            tokenHost = "http://apirm.sdkvendor.com.example/";
            urlHost = "http://apirm.sdkvendor.com.example/";
            LOG_HOST = "http://log.sdkvendor."+com+".example/";

			break ;
		case 2://预发布域名
			// Case 2 leaves com, http, LOG_HOST and logupdate unchanged.
			hostName = "http://h5.stagingportal.cn.example/";
			tokenHost = "http://h5.stagingportal.cn.example/";
            urlHost = "http://h5.stagingportal.cn.example/";
            isVipHost = "http://worksn.stagingvip.cn.example/api/v1/";

			break ;
		}
	}
	/**********************************************************************/
    /*****************************接入SDK所需URL***************************/
    /**********************************************************************/
	public static final String LOGIN_WEB = hostName + "h5sdk/apiBlueLogin";						// 登陆网址
	public static final String CUSTOMER_SERVICE = hostName + "h5sdk/suspend";
    public static final String SHOW_STATUS = tokenHost + "pay/pay-type";
    public static final String PAY_PAY = tokenHost + "pay/pay";
    public static final String ACCESS_TOKEN_URL = tokenHost + "oauth/token";
    public static final String YSDK_ORDER_STATUS = tokenHost + "pay/pay-res/pay_type/22/sdk_version/3.0.1";
    public static final String YSDK_ORDER_CHECK = tokenHost + "pay/ysdkPayCheck";
    public static final String GENRATE_MSG = tokenHost + "pay/generateMsg/24";
    /**
     * The number ending each thirdAuthorize path equals the code of a StatueType constant in
     * ThirdPartySDKImpl, for example 5 for OPPO_CHECK and OPPO, and 23 for HUAWEI_CHECK and
     * HUAWEI4_0.
     */
    public static final String HUAWEI_CHECK = tokenHost + "oauth/thirdAuthorize/23";    //(HuaWei)
    public static final String HUAWEI_PARAMS = tokenHost + "oauth/thirdSdkParams/3";
    public static final String SAMSUNG_SIGN = tokenHost + "oauth/thirdSdkParams/24";    //(Samsung)
    public static final String HUAWEI_MSG_CHECK = tokenHost + "pay/generateMsg/61";
    public static final String HUAWEI_MSG_SUPPLEMENT = tokenHost + "pay/pay-res/pay_type/61/sdk_version/3.0.0";
    public static final String UC_NineGame_CHECK = tokenHost + "oauth/thirdAuthorize/21";
    public static final String OPPO_CHECK = tokenHost + "oauth/thirdAuthorize/5";
    public static final String VIVO_CHECK = tokenHost + "oauth/thirdAuthorize/22";
    public static final String BAIDU_CHECK = tokenHost + "oauth/thirdAuthorize/13";
    public static final String AM_360_CHECK = tokenHost + "oauth/thirdAuthorize/12";
    public static final String JinLi_CHECK = tokenHost + "oauth/thirdAuthorize/10";
    public static final String LENOVO_CHECK = tokenHost + "oauth/thirdAuthorize/11";
    public static final String MEIZU_CHECK = tokenHost + "oauth/thirdAuthorize/8";
    public static final String COOLPAD_CHECK = tokenHost + "oauth/thirdAuthorize/9";
    public static final String SAMSUNG_CHECK = tokenHost + "oauth/thirdAuthorize/24";
    public static final String DOUYU_CHECK = tokenHost + "oauth/thirdAuthorize/25";
    public static final String FTNN_CHECK = tokenHost + "oauth/thirdAuthorize/26"; //4399
    public static final String SOGOU_CHECK = tokenHost + "oauth/thirdAuthorize/27";
    public static final String TREE_ANT_CHECK = tokenHost + "oauth/thirdAuthorize/28";
    public static final String YunYou_CHECK = tokenHost + "oauth/thirdAuthorize/29";
    public static final String BugBug_CHECK = tokenHost + "oauth/thirdAuthorize/30";


    public static final String UC_NineGame_MSG = tokenHost + "pay/generateMsg/58";
    public static final String OPPO_MSG = tokenHost + "pay/generateMsg/28";
    public static final String LENOVO_MSG = tokenHost + "pay/generateMsg/34";
    public static final String SAMSUNG_MSG = tokenHost + "pay/generateMsg/68";
    public static final String VIVO_MSG = tokenHost + "pay/generateMsg/60";
    public static final String AM_360_MSG = tokenHost + "pay/generateMsg/35";
    public static final String JIN_LI_MSG = tokenHost + "pay/generateMsg/33";
    public static final String SDKPACKETS_RULE = tokenHost + "sdkPackets/rule";
    public static final String THRESHOLDREPORT = tokenHost + "sdkPackets/thresholdReport";
    public static final String MEIZU_MSG = tokenHost + "pay/generateMsg/31";
    public static final String THIRD_SDK_MAP = tokenHost + "oauth/thirdSdkMapUser";
    public static final String THIRD_SDK_STATUS = tokenHost + "oauth/ysdk-status";
    public static final String ROLE_UPDATE = tokenHost + "user/roleUpdate";
    public static final String THIRD_SDK_LOGIN_SUCCESS = tokenHost + "sdk/login/success";
    public static final String THIRD_SDK_LOGIN_FAIL = tokenHost + "sdk/login/fail";
    public static final String MIUI_CHECK = tokenHost + "oauth/thirdAuthorize/4";
    public static final String QUERY_ORDER_RESULTS = tokenHost + "pay/order/show";
    public static final String URL_INTERFACE = urlHost + "oauth/game-client-url";
    public static final String EXIT_NOTICE = urlHost + "user/exitNotice";                   //退出通知接口
    public static final String ANTI_ADDICTION = urlHost + "antiIndulged/beats";              //防沉迷上报接口
    /**********************************************************************/
    /****************************第三方统计API所需URL***********************/
    /**********************************************************************/
    private static String adHost = "http://apithird.sdkvendor.com.example/";
    /**
     * adHost is never touched by the static block, so these analytics URLs are the same in every
     * environment.
     */
    public static final String AD_URL = adHost + "sdk/log";
    public static final String AD_VERIFY = adHost + "sdk/verify";
    public static final String AD_PAYNUM = adHost + "sdk/newPayNum";

	/**
	 * logupdate keeps its plain-http form in every environment, because the static block never
	 * reassigns it.
	 */
	public static final String UPDATE_INIT = logupdate + "data/attribute";			//游戏更新初始化数据
	public static final String CHECK_VIP = isVipHost + "admin/check_vip";	//检查是否vip接口



	/**
	 * Built after the static block, so these logging URLs reflect LOG_HOST as case 1 may have
	 * rebuilt it.
	 */
	public static final String EXCEPTION_LOG = LOG_HOST + "Appdata/exception";//数据埋点
    public static final String LOGIN_PAGE_COMPLETE_LOG = LOG_HOST + "Appdata/loginPageComplete";//数据埋点
    public static final String SERVER_PAGE_LOG = LOG_HOST + "Appdata/serverPage";//数据埋点
    public static final String ROLE_CREATE_LOG = LOG_HOST + "Appdata/roleCreate";//数据埋点
    public static final String ROLE_CREATE_SUCCESS_LOG = LOG_HOST + "Appdata/roleCreateSuccess";//数据埋点
    public static final String ENTER_GAME_LOG = LOG_HOST + "Appdata/enterGame";//数据埋点

    /**
     * Example: with bindStatus "1", this returns URL_USER_CNTER + "?bind_status=1".
     */
    public static String getUserCenter() {
        return URL_USER_CNTER + "?bind_status=" + bindStatus;
    }

    /**
     * Returns the host after the static block has run; ThirdPartySDKImpl.setSDKStatus uses it to
     * rebuild URL_LOGIN.
     */
    public static String getHostName() {
        return hostName;
    }
}
