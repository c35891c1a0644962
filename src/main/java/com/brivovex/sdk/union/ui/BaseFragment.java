/*
 * Base Fragment for SDK pages. On attach it caches the host Activity and its package name for use
 * by subclasses.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * SDK 页面的 Fragment 基类。extra 是当前页面容器（WebActivityContainer）启动时带的参数。
 */
public class BaseFragment extends Fragment {
    /**
     * Static and shared. WebActivityContainer.onCreate replaces it on every launch, so fragments
     * read the newest container's arguments and not necessarily their own.
     */
    static Bundle extra = new Bundle();
    protected ICallback callback;
    protected Activity activity;
    protected String packageName;

    public static Bundle getExtra() {
        return extra;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity and packageName stay null until onAttach runs.
        this.activity = activity;
        this.packageName = activity.getPackageName();
    }
}
