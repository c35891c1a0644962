/*
 * Application subclass that runs the parent's base-context setup first and then installs MultiDex,
 * so classes in secondary dex files can be loaded later.
 */
package com.valtavo.msdklibrary;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.valtavo.msdk.XiPuSDKApplication;

import site.leojay.tools.sdk.ExtendsClassAnnotation;

@ExtendsClassAnnotation(className = "ChannelApplication", packageName = "com.prinodor.lssuedsdk.ann.application")
public class ChannelApplication extends XiPuSDKApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
