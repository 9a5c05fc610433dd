// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView whose page calls native handlers by name and gets their answers back.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page calls {@code WebViewJavascriptBridge.callHandler(name, data, callback)}; that reaches
 * the native entry point {@link NativeBridge#callHandler(String, String, String)} (registered as
 * the JavaScript object {@value #NATIVE_NAME}), which runs the registered handler on the main
 * thread. The handler's {@link CallBackFunction} sends its string to the page's callback.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    public static final String NATIVE_NAME = "BridgeNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='';"
            + "if(typeof data==='function'){callback=data;data=null;}"
            + "if(callback){id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=callback;}"
            + "if(data!==null&&data!==undefined&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "window." + NATIVE_NAME + ".callHandler(name,data===undefined?null:data,id);"
            + "},"
            + "_handleResponse:function(id,data){var f=callbacks[id];if(f){delete callbacks[id];f(data);}},"
            + "init:function(handler){},"
            + "registerHandler:function(name,handler){}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    void injectBridge() {
        loadUrl("javascript:" + BRIDGE_JS);
    }

    /**
     * The page's way in: runs the named handler on the main thread; callbackId (may be empty)
     * names the page callback that gets the answer.
     */
    public class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, answer -> respond(callbackId, answer));
                }
            });
        }
    }

    private void respond(final String callbackId, final String data) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "javascript:WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + (data == null ? "null" : JSONObject.quote(data)) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(() -> loadUrl(script));
        }
    }
}
