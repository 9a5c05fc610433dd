/*
 * Hosts a web page in a JsBridge web view and connects it to native features. Intent extras choose
 * the start URL and switch caching, JavaScript and the menu. Bridge handlers, registered before
 * the first load, let the page do these things: toggle a full-screen header, read or update the
 * stored login token (own-server pages only), show tips, close the screen, and request a Baidu
 * location fix whose listener answers the saved callback. A bottom-sheet menu offers reload,
 * external open, link copy, in-page find, bookmarking through a network request, and Umeng
 * sharing. The chrome client drives the progress bar and title and replaces JavaScript dialogs
 * with QMUI dialogs, while the view client toggles the error panel.
 */
package com.gartebex.app.common.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.Token;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.CollectService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.AuthTool;
import com.gartebex.app.common.util.DialogUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.UrlTool;
import com.gartebex.app.common.util.VersionTool;
import com.gartebex.app.common.util.ViewTool;
import com.gartebex.app.common.util.WebViewTool;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BrowserActivity extends BaseActivity {

    /**
     * Runtime class name, used as the log tag when a page load fails.
     */
    private final String TAG = getClass().getName();
    /**
     * Per-instance random tag that the bookmark request is registered under through addRequest.
     */
    private final String TAG_DATA = getRandomTag();
    /**
     * Integer tags stored on the bottom-sheet items; the click handler casts each item's tag back
     * to Integer and switches on it, so the values must stay distinct.
     */
    private static final int TAG_REFRESH = 0;
    private static final int TAG_OPEN_IN_BROWSER = 1;
    private static final int TAG_COPY_URL = 2;
    private static final int TAG_SEARCH = 3;
    private static final int TAG_COLLECTION = 4;
    private static final int TAG_SHARE_WECHART = 5;
    private static final int TAG_SHARE_WECHART_CIRCLE = 6;
    private static final int TAG_SHARE_QQ = 7;
    private static final int TAG_SHARE_QZONE = 8;
    private static final int TAG_SHARE_SINA = 9;
    private static final int TAG_COMPLAINT = 10;
    /**
     * Intent extra keys read in initWebView: HREF is a string, the other three are booleans that
     * each default to true when absent.
     */
    public static final String HREF = "href";
    public static final String CACHE = "cache";
    public static final String JAVASCRIPT = "javascript";
    public static final String MENU = "menu";

    /**
     * Number of matches reported by the most recent find callback; the next/previous buttons show
     * a toast instead of searching when it is 0.
     */
    private int searchMatchesCount = 0;
    /**
     * Bridge callback of the latest accepted getLocation request, kept so MyLocationListener can
     * answer later; a newer request replaces it.
     */
    private CallBackFunction locationCallBack;

    @BindView(R.id.close_search)
    TextView closeSearch;
    @BindView(R.id.search_last)
    ImageView searchLast;
    @BindView(R.id.search_next)
    ImageView searchNext;
    @BindView(R.id.search_result)
    TextView searchResult;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.go_back2)
    ImageView goBack2;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.edit_search_text)
    EditText editSearchText;
    @BindView(R.id.search_out)
    LinearLayout searchOut;
    @BindView(R.id.load_error)
    LinearLayout loadError;
    @BindView(R.id.webview)
    BridgeWebView webView;
    @BindView(R.id.header_bar)
    ConstraintLayout headerBar;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.menu_icon)
    ImageView menuIcon;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.page_error_message)
    TextView pageErrorMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the AuthTool mode once, after the base activity has been created.
        initPlatformConfig();
    }

    private void initPlatformConfig() {
        // Only the one listed package name gets the APP type; every other package runs with SHOP,
        // so builds sharing this class differ by application id alone.
        if (getPackageName().equals("com.gartebex.app.gartebex_app")) {
            AuthTool.init(AuthTool.Type.APP);
        } else {
            AuthTool.init(AuthTool.Type.SHOP);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Wires the header buttons, in-page find and download interception, then calls initWebView
        // last so every listener exists before the first load.
        StatusBarUtil.setBackWhiteFontBlack(this);

        goBack.setOnClickListener((v) -> {
            // The back arrow walks the page history first and closes the screen only when no
            // history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        // goBack2 is visible only in full-screen mode, where the header holding the normal back
        // arrow is hidden, so it closes the screen directly.
        goBack2.setOnClickListener((v) -> finish());
        closeBtn.setOnClickListener((v) -> finish());

        editSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString();
                // An empty query clears the highlights and resets the counter to 0/0 instead of
                // searching.
                if (word.length() == 0) {
                    webView.clearMatches();
                    searchResult.setText("0/0");
                    return;
                }
                // Highlights matches given a search query word
                webView.findAllAsync(word);
            }
        });

        // activeMatchOrdinal is zero-based, so one is added for display: the second of 7 matches
        // shows "2/7". The count is stored on every callback, including 0.
        webView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {
            searchMatchesCount = numberOfMatches;
            if (numberOfMatches > 0) {
                searchResult.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
            }
        });

        // Downloads are never run inside the app. The user is asked first, and only on confirm is
        // the URL handed to an ACTION_VIEW intent for an outside app; cancel just closes the
        // dialog.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("文件下载")
                    .setMessage("为保证安全，app内部不提供网页中的文件下载功能，是否用外部浏览器打开？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确认", (dialog, index) -> {
                        dialog.dismiss();
                        //使用外部浏览器打开
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }).create(R.style.DialogTheme2).show();
        });

        closeSearch.setOnClickListener((v) -> {
            // Hides the search bar and removes the highlights; the query text stays in the field
            // for the next time the bar is opened.
            searchOut.setVisibility(View.GONE);
            webView.clearMatches();
        });

        searchNext.setOnClickListener((v) -> {
            if (searchMatchesCount == 0) {
                toast("没有搜索到任何匹配项");
                return;
            }
            // findNext(true) moves forward and findNext(false) moves back through the matches
            // found by findAllAsync.
            webView.findNext(true);
        });
        searchLast.setOnClickListener((v) -> {
            if (searchMatchesCount == 0) {
                toast("没有搜索到任何匹配项");
                return;
            }
            webView.findNext(false);
        });

        initWebView();
    }

    private void initWebView() {
        // Handlers are registered before loadUrl so the first page can call them as soon as it
        // runs.
        registerMethodHandler();
        String url = "https://home.example";
        boolean enableCache = true;
        boolean enableJavascript = true;
        boolean enableMenu = true;
        Bundle data = getIntent().getExtras();
        // Each extra overrides its default on its own; a missing or null HREF keeps the built-in
        // start URL.
        if (data != null) {
            if (data.getString(HREF) != null) {
                url = data.getString(HREF);
            }
            enableCache = data.getBoolean(CACHE, true);
            enableJavascript = data.getBoolean(JAVASCRIPT, true);
            enableMenu = data.getBoolean(MENU, true);
        }
        // clearCache(true) also deletes disk files. With caching turned off the stored cache is
        // wiped on every open, while with caching on only the in-memory cache is cleared.
        webView.clearCache(!enableCache);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(getCustomUserAgent(settings));
        settings.setJavaScriptEnabled(enableJavascript);
        // Multiple-window support makes window.open and target=_blank links reach onCreateWindow
        // in CustomWebChromeClient.
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new CustomWebViewClient(webView));
        webView.setWebChromeClient(new CustomWebChromeClient());
        // Tapping the error panel reloads the page; onPageStarted hides the panel again once the
        // new load begins.
        loadError.setOnClickListener((v) -> webView.reload());
        // With the menu turned off the icon is hidden entirely, not just left without a listener.
        if (enableMenu) {
            menuIcon.setOnClickListener((v) -> showSimpleBottomSheetGrid());
        } else {
            menuIcon.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        // Emptying the menu removes every item from the long-press text-selection toolbar before
        // the base class handles the mode.
        mode.getMenu().clear(); // 消除长按剪切板的多余操作
        super.onSupportActionModeStarted(mode);
    }

    private String getCustomUserAgent(WebSettings settings) {
        String userAgent = settings.getUserAgentString();
        //自定义user-agent
        String versionName = VersionTool.getVersionName(this);
        // Appends a fixed token and the version name with no separator, so a default agent ending
        // in ".../537.36" and version "1.2.0" becomes ".../537.36" followed directly by the token
        // and "/1.2.0".
        return userAgent.concat("Gartebex/").concat(versionName);
    }

    /**
     * 根据条件更改行拐局部的显示
     *
     * @param isFullScreen
     */
    private void setFullScreen(boolean isFullScreen) {
        // Full-screen hides the header and shows the floating goBack2. Leaving it uses INVISIBLE
        // for goBack2, so the button keeps its layout space. onPageStarted leaves full-screen on
        // every navigation.
        if (isFullScreen) {
            headerBar.setVisibility(View.GONE);
            goBack2.setVisibility(View.VISIBLE);
        } else {
            headerBar.setVisibility(View.VISIBLE);
            goBack2.setVisibility(View.INVISIBLE);
        }
    }

    private void showSimpleBottomSheetGrid() {
        // Five actions sit on the first row and five share targets on the second; each item
        // carries its TAG_ constant as its view tag.
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        builder.addItem(R.drawable.icon_refresh_large, "刷新页面", TAG_REFRESH, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.icon_browser, "浏览器打开", TAG_OPEN_IN_BROWSER, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.icon_link, "复制链接", TAG_COPY_URL, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.icon_search_large, "页内查找", TAG_SEARCH, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.icon_collection_large, "收藏", TAG_COLLECTION, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.umeng_socialize_wechat, "分享到微信", TAG_SHARE_WECHART, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.umeng_socialize_wxcircle, "分享到朋友圈", TAG_SHARE_WECHART_CIRCLE, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.umeng_socialize_qq, "分享到QQ", TAG_SHARE_QQ, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.umeng_socialize_qzone, "分享到空间", TAG_SHARE_QZONE, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.umeng_socialize_sina, "分享到微博", TAG_SHARE_SINA, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    // The sheet is dismissed before the action runs, so dialogs opened below are
                    // not stacked on it.
                    dialog.dismiss();
                    switch ((Integer) itemView.getTag()) {
                        case TAG_REFRESH:
                            webView.reload();
                            break;
                        case TAG_OPEN_IN_BROWSER:
                            //使用外部浏览器打开
                            Uri uri = Uri.parse(webView.getOriginalUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        case TAG_COPY_URL:
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText(null, webView.getOriginalUrl());
                            clipboardManager.setPrimaryClip(clipData);
                            toast("链接已复制");
                            break;
                        case TAG_SEARCH:
                            // Reopens the search bar if it was hidden and raises the keyboard on
                            // the field, keeping any earlier query text.
                            if (searchOut.getVisibility() == View.GONE) {
                                searchOut.setVisibility(View.VISIBLE);
                            }
                            ViewTool.showSoftInputFromWindow(this, editSearchText);
                            break;
                        case TAG_COLLECTION:
                            QMUIDialog.EditTextDialogBuilder editTextDialogBuilder = new QMUIDialog.EditTextDialogBuilder(this);
                            editTextDialogBuilder.setTitle("备注(可选)")
                                    .setPlaceholder("请输入备注，1~50个字符以内")
                                    .setInputType(InputType.TYPE_CLASS_TEXT)
                                    .addAction("确定", (dialog2, index) -> {
                                        String text = editTextDialogBuilder.getEditText().getText().toString();
                                        // A remark over 50 characters shows a toast and returns
                                        // before dismiss, so the dialog stays open for editing.
                                        if (text.length() > 50) {
                                            toast("字符长度不能大于50");
                                            return;
                                        }
                                        dialog2.dismiss();
                                        // An empty remark is sent as null, so the bookmark goes
                                        // out without a note.
                                        if (text != null && text.length() > 0) {
                                            collectionUrl(text);
                                        } else {
                                            collectionUrl(null);
                                        }
                                    }).create(R.style.DialogTheme2).show();
                            break;
                        case TAG_SHARE_WECHART:
                            share(SHARE_MEDIA.WEIXIN);
                            break;
                        case TAG_SHARE_WECHART_CIRCLE:
                            share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case TAG_SHARE_QQ:
                            share(SHARE_MEDIA.QQ);
                            break;
                        case TAG_SHARE_QZONE:
                            share(SHARE_MEDIA.QZONE);
                            break;
                        case TAG_SHARE_SINA:
                            share(SHARE_MEDIA.SINA);
                            break;
                        case TAG_COMPLAINT:
                            toast("举报成功");
                            break;
                    }
                }).build().show();
    }

    /**
     * Posts the header title, the current URL (after redirects, unlike the copy and share actions)
     * and the optional note through CollectService.add. Only dataCode 200 counts as success; any
     * other code shows the server's message.
     */
    public void collectionUrl(String text) {
        new Request(this, "收藏") {
            @Override
            public void onSuccess(Object data, int dataCode, String message) {
                if (dataCode == 200) {
                    success("已添加至收藏");
                } else {
                    error(message);
                }
            }

            @Override
            public Call<Result> getRequest() {
                //title, url, notation
                Call<Result> request = getTokenService(CollectService.class)
                        .add("url", headerTitle.getText().toString(), webView.getUrl(), text);
                // The call is registered under this activity's TAG_DATA before it is returned for
                // execution.
                addRequest(request, TAG_DATA);
                return request;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    public void share(SHARE_MEDIA media) {
        // The shared card uses the original URL, the page title as both title and description, and
        // the page favicon as its thumbnail.
        UMWeb umWeb = new UMWeb(webView.getOriginalUrl());
        // 设置分享标题
        umWeb.setTitle(webView.getTitle());
        // 设置缩略图
        umWeb.setThumb(new UMImage(this, webView.getFavicon()));
        // 设置分享详细文本
        umWeb.setDescription(webView.getTitle());

        new ShareAction(this).withMedia(umWeb)
                .setPlatform(media)
                .setCallback(umShareListener).share();
    }

    /**
     * One listener is shared by every share call: a finished share shows success, an error shows
     * the throwable's message, and a cancel shows an info tip.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            success("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            error("分享失败,原因:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            info("您取消了分享");
        }
    };

    /**
     * Handler names form the API the page calls. Each handler receives the page's string data and
     * a callback, but only getToken and getLocation ever answer through that callback.
     */
    private void registerMethodHandler() {
        //webview通过js自定义API注册到android(注册自定义事件的监听)
        webView.registerHandler("enterFullScreen", (data, function) -> {
            setFullScreen(true);
        });
        webView.registerHandler("exitFullScreen", (data, function) -> {
            setFullScreen(false);
        });
        webView.registerHandler("getToken", (data, function) -> {
            // The reply joins both tokens with a comma, so "abc" and "def" give "abc,def". Pages
            // off the app's servers, or a device with no stored token, get null.
            Token token = isOwnPage() ? getLocalToken() : null;
            if (token != null) {
                function.onCallBack(token.getToken() + "," + token.getRefreshToken());
            } else {
                function.onCallBack(null);
            }
        });
        webView.registerHandler("finish", (data, function) -> {
            finish();
        });
        webView.registerHandler("updateToken", (data, function) -> {
            // Only the access token of the single stored row is replaced and saved; the refresh
            // token is kept. Null data, foreign pages or a missing row are ignored without any
            // reply.
            if (data == null || !isOwnPage()) {
                return;
            }
            Token token = getLocalToken();
            if (token == null) {
                return;
            }
            token.setToken(data);
            MyApplication.getInstances().getDaoSession().getTokenDao().update(token);
        });
        webView.registerHandler("loading", (data, function) -> {
            // loading, success and fail fall back to default texts when the page sends null;
            // tipDialog and the toast handlers pass data through unchanged.
            if (data == null) {
                data = getString(R.string.loading_symbol);
            }
            loading(data);
        });
        webView.registerHandler("finishLoading", (data, function) -> {
            hideTip();
        });
        webView.registerHandler("success", (data, function) -> {
            if (data == null) {
                data = "成功";
            }
            success(data);
        });
        webView.registerHandler("tipDialog", (data, function) -> {
            error(data);
        });
        webView.registerHandler("fail", (data, function) -> {
            if (data == null) {
                data = "失败";
            }
            error(data);
        });
        webView.registerHandler("toast", (data, function) -> {
            toast(data);
        });
        webView.registerHandler("toastLong", (data, function) -> {
            toast(data);
        });
        webView.registerHandler("getLocation", (data, function) -> {
            // Declining answers null at once. Accepting saves the callback, shows a loading tip
            // the user cannot cancel, builds the location client on first use and reuses it
            // afterwards, then starts one fix. MyLocationListener sends the answer.
            DialogUtil.confirm(this, "定位",
                    "是否允许当前页面获得您的位置信息？",
                    (dialog, index) -> {
                        dialog.dismiss();

                        //进行定位操作
                        locationCallBack = function;
                        loading("正在获取位置信息...");
                        getTipDialog().setCancelable(false);
                        if (mLocationClient == null) {
                            initBaiduLocation();
                        }
                        mLocationClient.start();
                    }, (dialog, index) -> {
                        dialog.dismiss();
                        function.onCallBack(null);
                    }).show();
        });
    }

    private Token getLocalToken() {
        // Expects at most one Token row: unique() gives null when the table is empty.
        return MyApplication.getInstances().getDaoSession().getTokenDao().queryBuilder().unique();
    }

    /** Only pages of the app's own servers (the API's and UrlTool's h5 pages) get or set the token. */
    private boolean isOwnPage() {
        // String.valueOf turns a missing URL into "null", which parses with no scheme, so no
        // server matches and the result is false.
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        for (String own : new String[]{RequestTool.getBaseUrl(), UrlTool.getUrl(UrlTool.H5, UrlTool.APP, null)}) {
            Uri server = Uri.parse(own);
            if (server.getScheme().equals(page.getScheme()) && server.getEncodedAuthority().equals(page.getEncodedAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created lazily by initBaiduLocation on the first accepted location request; onDestroy
     * unregisters the listener and stops the client.
     */
    public LocationClient mLocationClient;
    private MyLocationListener myListener;

    private void initBaiduLocation() {
        // The listener is registered before any option is set, and setLocOption at the end applies
        // all options before the first start() call.
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        /*
         * 设置定位模式
         * 可选的定位模式为LocationMode.Hight_Accuracy（高精度）、LocationMode.Battery_Saving（低功耗）、
         * LocationMode.Device_Sensors（仅使用设备，不使用网络）
         * 默认为LocationMode.Hight_Accuracy，即高精度模式。
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /*
         * 设置返回定位结果是百度经纬度，默认值gcj02
         * 可选的返回类型为gcj02，返回国测局经纬度坐标系；bd09，返回百度墨卡托坐标系；bd09ll，返回百度经纬度坐标系
         */
        option.setCoorType("bd09ll");
        /*
        * 设置发起定位请求的间隔，int类型，单位ms
        * 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        * 如果设置非0，需设置1000ms以上才有效
        */
        option.setScanSpan(0);
        /*
        * 检查GPS开启方法
        * 通过setOpenGps(boolean)方法设置是否需要GPS，
        * 默认需要，也就是true，
        * 建议不是很需要高精度的时候不要使用GPS，
        * false则不检查GPS。
        */
        option.setOpenGps(false);
        /*
        * 设置是否当GPS有效时按照1S/1次频率输出GPS结果，
        * 默认为false。
         */
        option.setLocationNotify(false);
        /*
        * 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，
        * 即setIgnoreKillProcess(true)
        */
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        // wifi 缓存超时时间：5 分钟
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 不使用模拟GPS结果
        option.setEnableSimulateGps(false);
        /*
        * 详细地址请求
        */
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
    }


    @Override
    public void onKeyBack() {
        // The hardware back key also walks the page history before falling back to the base
        // behaviour.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onKeyBack();
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered and the client stopped first, so no location fix arrives
        // for a destroyed screen.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        // Child views are removed from the web view before destroy, and both steps run before the
        // base onDestroy.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The title shows the loading text on every step and the real page title only at 100,
            // where the bar hides; a later load below 100 shows the bar again.
            headerTitle.setText(R.string.loading);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                headerTitle.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A temporary web view is handed back through the transport. Its client passes the
            // first URL it is asked to load to WebViewTool.open and cancels that load, so popups
            // never open in this page. The temporary view is not added to any layout.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    WebViewTool.open(BrowserActivity.this, url);
                    return true;
                }

            });
            // For onCreateWindow, resultMsg.obj carries a WebViewTransport; sendToTarget completes
            // the window creation with the new view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(BrowserActivity.this)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .addAction("确定", (dialog1, index) -> {
                        dialog1.dismiss();
                    }).create(R.style.DialogTheme2);
            // The alert cannot be dismissed by back or outside taps, and result.confirm() runs
            // right after show, so the script resumes without waiting for the tap.
            dialog.setCancelable(false);
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Each button settles the JsResult, cancel or confirm, and the script stays blocked
            // until one of them runs; returning true stops the default dialog.
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(BrowserActivity.this)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .addAction("取消", (dialog1, index) -> {
                        dialog1.dismiss();
                        result.cancel();
                    })
                    .addAction("确定", (dialog1, index) -> {
                        dialog1.dismiss();
                        result.confirm();
                    }).create(R.style.DialogTheme2);
            dialog.setCancelable(false);
            dialog.setOnCancelListener((dialog1) -> {
                result.cancel();
            });
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            QMUIDialog.EditTextDialogBuilder editTextDialogBuilder = new QMUIDialog.EditTextDialogBuilder(BrowserActivity.this);
            editTextDialogBuilder.setTitle("提示信息")
                    .setPlaceholder(message)
                    .setDefaultText(defaultValue)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();
                        result.cancel();
                    })
                    .addAction("确定", (dialog, index) -> {
                        String text = editTextDialogBuilder.getEditText().getText().toString();
                        // Empty input confirms with an empty string rather than cancelling, so the
                        // page's prompt() gets "" and not null.
                        if (text != null && text.length() > 0) {
                            toast("您的昵称: " + text);
                            dialog.dismiss();
                            result.confirm(text);
                        } else {
                            dialog.dismiss();
                            result.confirm("");
                        }
                    }).create(R.style.DialogTheme2);
            QMUIDialog dialog = editTextDialogBuilder.create();
            // The dialog can only be closed through its buttons, and the cancel listener maps any
            // other cancel to result.cancel().
            dialog.setCancelable(false);
            dialog.setOnCancelListener((dialog2) -> {
                result.cancel();
            });
            dialog.show();
            return true;
        }
    }

    /**
     * Extends the bridge's client so its message handling keeps working; each override calls super
     * before its own work.
     */
    class CustomWebViewClient extends BridgeWebViewClient {
        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every new page hides a previous error panel and leaves full-screen, so a page must
            // ask for full-screen again after each navigation.
            if (loadError.getVisibility() == View.VISIBLE) {
                loadError.setVisibility(View.GONE);
            }
            setFullScreen(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //判断是否能够返回
            closeBtn.setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the code and description, then shows the description on the error panel; the
            // panel stays until the next onPageStarted.
            String msg = "code: " + errorCode + ", msg: " + description;
            Log.i(TAG, msg);
            pageErrorMessage.setText(description);
            if (loadError.getVisibility() == View.GONE) {
                loadError.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Hides the loading tip and stops the client, because each request wants a single fix.
            hideTip();
            mLocationClient.stop();
            int locType = location.getLocType();
            // Only GPS, network, offline and cache results count as a fix; any other type answers
            // the page with null.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                locationCallBack.onCallBack(null);
                return;
            }
            // The answer has the shape
            // {"position":{"lat":…,"lon":…},"address":{"full":…,"province":…,"city":…,"district":…,"street":…,"street_number":…}}.
            JSONObject locationObj = new JSONObject();
            String locationData = null;
            try {
                JSONObject positionObj = new JSONObject();
                positionObj.put("lat", location.getLatitude());
                positionObj.put("lon", location.getLongitude());
                locationObj.put("position", positionObj);
                JSONObject addressObj = new JSONObject();
                // "full" joins province, city, district, street and number and adds "号", so 广东省,
                // 深圳市, 南山区, 科技路 and 1 give 广东省深圳市南山区科技路1号; a null province starts it empty.
                StringBuffer sb = new StringBuffer(location.getProvince() == null ? "" : location.getProvince());
                sb.append(location.getCity());
                sb.append(location.getDistrict());
                sb.append(location.getStreet());
                sb.append(location.getStreetNumber());
                sb.append("号");
                addressObj.put("full", sb.toString());
                addressObj.put("province", location.getProvince());
                addressObj.put("city", location.getCity());
                addressObj.put("district", location.getDistrict());
                addressObj.put("street", location.getStreet());
                addressObj.put("street_number", location.getStreetNumber());
                locationObj.put("address", addressObj);
                locationData = locationObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            locationCallBack.onCallBack(locationData);
        }

    }
}
