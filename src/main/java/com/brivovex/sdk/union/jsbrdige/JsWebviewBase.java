/*
 * WebView subclass that carries a JSON message protocol between native code and page script. Each
 * constructor enables JavaScript and exposes a Bridge object. Native handlers sit in handlers and
 * pending native callbacks in callbacks, both keyed by string. Every outgoing message passes
 * through queueMessage, which buffers it in startupMessages until onPageLoaded and injects it
 * through loadUrl afterwards. Page calls are posted to the main thread before dispatch, so
 * handlers and replies run there.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 桥的 WebView。
 * 页面 -> 原生：页面调用 window.YWJSBridge.send(handlerName, data, callbackId)（唯一的 @JavascriptInterface 方法），
 * 原生按 handlerName 找到 registerHandler 注册的处理器；handlerName 为空时表示页面在应答原生的回调 callbackId。
 * 原生 -> 页面：loadUrl("javascript:window.ywBridge.receive({...})")，消息为
 * {"handlerName","data","callbackId"}（调用页面处理器）或 {"responseId","responseData"}（应答页面的调用）。
 * 页面加载完成（onPageLoaded）之前的消息先排队，加载完成后依次送出。
 */
public class JsWebviewBase extends WebView {
    private static final String TAG = "JsWebviewBase";
    public static final String BRIDGE_NAME = "YWJSBridge";
    private static final String JS_RECEIVE = "window.ywBridge.receive(";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Non-null until onPageLoaded sets it to null, which switches queueMessage from buffering to
     * direct loadUrl; nothing resets it, so later page loads in the same view do not buffer.
     */
    private List<String> startupMessages = new ArrayList<>();
    /**
     * Incremented before use, so ids run native_cb_1, native_cb_2 and so on within one view.
     */
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsWebviewBase(Context context) {
        super(context);
        init();
    }

    public JsWebviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsWebviewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // addJavascriptInterface only affects pages loaded afterwards, so this runs in every
        // constructor before any content loads.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // Registering a name again replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    /**
     * 调用页面注册的处理器；callback 不为空时等待页面按 id 应答。
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                // Example: the third call with a callback gets id native_cb_3; an id stays in
                // callbacks until the page replies to it.
                String callbackId = "native_cb_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null data is left out of the message, because JSONObject.put removes a key whose value
        // is null.
        queueMessage(message);
    }

    /**
     * 页面加载完成：排队的消息合成一段脚本送出。
     */
    protected void onPageLoaded() {
        // Swapping to null first means later messages go straight to loadUrl, and a second call
        // finds nothing to send. Example: two queued messages become one javascript: URL that runs
        // both receive calls in order.
        List<String> messages = startupMessages;
        startupMessages = null;
        if (messages != null && !messages.isEmpty()) {
            StringBuilder js = new StringBuilder("javascript:");
            for (String message : messages) {
                js.append(message);
            }
            loadUrl(js.toString());
        }
    }

    private void queueMessage(JSONObject message) {
        // The script text is built on the calling thread; the choice between buffering and loading
        // runs on the main thread, where the WebView must be used.
        final String js = JS_RECEIVE + message.toString() + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (startupMessages != null) {
                    startupMessages.add(js);
                } else {
                    loadUrl("javascript:" + js);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, keeping call order; otherwise the work is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        if (handlerName == null || handlerName.isEmpty()) {
            // An empty handlerName marks a reply; removing the entry makes each native callback
            // fire at most once.
            CallBackFunction callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.onCallBack(data);
            } else {
                Log.w(TAG, "no native callback for id " + callbackId);
            }
            return;
        }
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            // Unknown names are dropped with a warning, and the page gets no reply.
            Log.w(TAG, "no handler registered for " + handlerName);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                // Replies go back only when the page supplied a callbackId; each onCallBack call
                // sends another response with that id.
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", responseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                queueMessage(message);
            }
        });
    }

    /**
     * 页面可见的唯一对象；页面的调用在 JavaBridge 线程上，转到主线程处理。
     */
    public class Bridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // Always posted rather than run inline, since send is called on the JavaBridge thread,
            // not the main one.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
