package com.valtavo.wsljbxcb2gdt.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 微信事件回调与接受类
 */
public class WXEntryActivity extends YSDKWXEntryActivity {

}
