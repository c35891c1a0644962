package com.brivovex.sdk.union.util;

/**
 * Keys into the "NorteriaConfig" shared preferences file. AntiAddiction reads the page URL under
 * YW_ANTIINDULGENCE_DIALOG.
 */
public class AppConstants {
    public static final String YW_SDK_SP_NAME = "NorteriaConfig";

    //是否已经上报激活数据
    public static final String YW_ACTIVATION_UPLOAD = "is_upload_init";

    public static final String YW_IS_GUEST = "is_guest";//游客模式标识

    //防沉迷地址
    public static final String YW_ANTIINDULGENCE_DIALOG = "antiindulgence_dialog";

    //是否开启防沉迷
    public static final String YW_OPEN_POLLANTI = "yw_open_pollanti";

    public static final String YW_GETIMEI_DEFAULT = "unknow";
}
