/*
 * Adds page-load callbacks, image picking for file inputs, rounded-corner clipping and scroll-edge
 * events to the JS bridge WebView. initClient must be called to install the WebViewClient and
 * WebChromeClient that forward events to the optional IPageLoader and IImageChooser. setRadius and
 * the listener setters store state that onDraw and onScrollChanged read on every frame.
 */
package com.brivovex.sdk.union.ui.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.iapi.IImageChooser;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;

/**
 * SDK 页面的 WebView：加载进度、选图、圆角和滑动到顶/底的通知。
 */
public class WebViewBase extends JsWebviewBase {
    private static final String TAG = "WebViewBase";
    private IPageLoader pageLoader;
    /**
     * Optional. When it is null, scroll events are only handled by the parent class.
     */
    private OnScrollChangeListener onScrollChangeListener;
    private int radiusWidth;
    /**
     * A value of 0 means the view's current width or height is used at draw time.
     */
    private int radiusHeight;
    private float radius;

    public WebViewBase(Context context) {
        super(context);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initClient(final IImageChooser imageChooser, final Activity activity) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load web links itself.
                    return false;
                }
                // 支付宝、微信等应用的链接交给系统打开
                try {
                    // Uses the Activity passed to initClient; any other scheme goes to whatever
                    // app handles it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no app for " + url);
                }
                // true even when no app was found, so the WebView never tries to load the unknown
                // scheme itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded();
                if (pageLoader != null) {
                    pageLoader.onPageFinished();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pageLoader != null) {
                    pageLoader.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // false tells the WebView that no chooser is shown. true means the callback now
                // belongs to imageChooser and has to be answered.
                if (imageChooser == null) {
                    return false;
                }
                imageChooser.chooseImage(filePathCallback);
                return true;
            }
        });
    }

    /**
     * 圆角；宽高为 0 时按控件自身大小。
     */
    public void setRadius(int width, int height, float radius) {
        // For example, setRadius(0, 0, 20f) rounds the full view with 20 px corners.
        this.radiusWidth = width;
        this.radiusHeight = height;
        this.radius = radius;
        invalidate();
    }

    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping altogether.
        if (radius > 0) {
            int w = radiusWidth > 0 ? radiusWidth : getWidth();
            int h = radiusHeight > 0 ? radiusHeight : getHeight();
            Path path = new Path();
            // The clip rectangle is offset by the scroll position because View drawing translates
            // the canvas by the scroll, so the corners stay on the visible area.
            path.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + w, getScrollY() + h), radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // Content height is converted from page units to view pixels.
        float contentHeight = getContentHeight() * getScale();
        // Within 1 px of the bottom counts as the end. For example, content 2000, view height 800
        // and t 1200 gives 0, so onPageEnd fires.
        if (contentHeight - (getHeight() + t) < 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
