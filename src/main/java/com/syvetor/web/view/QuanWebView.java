package com.syvetor.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.syvetor.drama.web.DisableTouchAreaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DebugConfig;
import unnamed.InjectJSContainer;
import unnamed.ResultCallback3;
import unnamed.TouchAreaListener;
import unnamed.WebJsInterface;
import unnamed.WebViewHelper;

/**
 * The app's web page: a {@link BaseWebView} under pull to refresh, with a loading view and an error page. It adds
 * the app's JS objects to its web view, reports whether each page loaded, and passes what the page says of its
 * touch areas and of the back key on to its listener.
 */
public class QuanWebView extends FrameLayout implements InjectJSContainer, TouchAreaListener {

    private static final List<Class<? extends WebJsInterface>> jsInterfaceTypes = new CopyOnWriteArrayList<>();

    private final BaseWebView webView;
    private final SmartRefreshLayout refreshLayout;
    private final ProgressBar loadingView;
    private final View errorView;
    private final List<WebJsInterface> jsInterfaces = new ArrayList<>();
    private WebViewHelper.PageListener pageListener;
    private TouchAreaListener touchAreaListener;
    private ResultCallback3<Boolean> resultCallback;
    private boolean loadingEnabled = true;
    private boolean errorPageEnabled = true;
    private String url;
    private boolean clearHistory;
    private boolean loadFailed;
    private boolean pageFinished;

    /** Gives each web view made from now on an object of this type, whose methods its pages call. */
    public static void addJsInterface(Class<? extends WebJsInterface> type) {
        if (!jsInterfaceTypes.contains(type)) {
            jsInterfaceTypes.add(type);
        }
    }

    public QuanWebView(Context context) {
        this(context, null);
    }

    public QuanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BaseWebView(context);
        WebViewHelper.initWebView(context, webView, DebugConfig.isDebug());
        // The page paints its own background; a page over the app lets the app show through
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new PageClient());
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // A blank page over the failed one; a tap loads the page again
        errorView = new View(context);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(v -> loadUrl(url, clearHistory));
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(layout -> {
            loadFailed = false;
            pageFinished = false;
            errorView.setVisibility(GONE);
            webView.reload();
        });
        refreshLayout.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (Class<? extends WebJsInterface> type : jsInterfaceTypes) {
            try {
                WebJsInterface jsInterface = type.newInstance();
                webView.addJavascriptObject(jsInterface, null);
                jsInterface.onCreate(webView, this);
                jsInterfaces.add(jsInterface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Loads the page; with clearHistory the pages before it are dropped once it has loaded, so back doesn't return to them. */
    public void loadUrl(String url, boolean clearHistory) {
        this.url = url;
        this.clearHistory = clearHistory;
        loadFailed = false;
        pageFinished = false;
        errorView.setVisibility(GONE);
        loadingView.setVisibility(loadingEnabled ? VISIBLE : GONE);
        webView.loadUrl(url);
    }

    public BaseWebView getWebView() {
        return webView;
    }

    /** Whether the page must be loaded again: none has been loaded yet, or the last one failed. */
    public boolean needsReload() {
        return url == null || loadFailed;
    }

    /** Gets whether each page loaded (true) or failed (false); set after the page has finished, it gets that page's result at once. */
    public void setResultCallback(ResultCallback3<Boolean> callback) {
        resultCallback = callback;
        if (pageFinished && callback != null) {
            callback.onResult(!loadFailed);
        }
    }

    public void setWebCallbacks(WebViewHelper.PageListener pageListener, TouchAreaListener touchAreaListener) {
        this.pageListener = pageListener;
        this.touchAreaListener = touchAreaListener;
    }

    public void enablePullToRefresh(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setLoadingEnabled(boolean enable) {
        loadingEnabled = enable;
        if (!enable) {
            loadingView.setVisibility(GONE);
        }
    }

    public void setErrorPageEnabled(boolean enable) {
        errorPageEnabled = enable;
        if (!enable) {
            errorView.setVisibility(GONE);
        }
    }

    /** Tells the JS objects that the web view goes, and destroys it. */
    public void destroy() {
        for (WebJsInterface jsInterface : jsInterfaces) {
            jsInterface.onDestroy(webView);
        }
        jsInterfaces.clear();
        WebViewHelper.destroyWebView(webView);
    }

    @Override
    public void onDisableTouchAreas(List<DisableTouchAreaBean> areas) {
        if (touchAreaListener != null) {
            touchAreaListener.onDisableTouchAreas(areas);
        }
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        if (touchAreaListener != null) {
            touchAreaListener.enableOnBackPressed(enable);
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return pageListener != null && pageListener.shouldOverrideUrl(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                loadFailed = true;
                if (errorPageEnabled) {
                    errorView.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageFinished = true;
            loadingView.setVisibility(GONE);
            refreshLayout.finishRefresh();
            if (clearHistory && !loadFailed) {
                clearHistory = false;
                view.clearHistory();
            }
            if (pageListener != null) {
                pageListener.onPageFinished2(view, url);
            }
            if (resultCallback != null) {
                resultCallback.onResult(!loadFailed);
            }
        }
    }
}
