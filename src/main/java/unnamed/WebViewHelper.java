/*
 * Static helpers set up WebViews, sort URLs into in-app, external or search handling, and run
 * fixed script snippets in loaded pages. setupWebView and initWebView each apply a fixed
 * WebSettings profile. initWebView also adds the view to a shared list of weak references, which
 * setBlockNetworkImages later walks to switch image loading on each live entry. The script helpers
 * go through runJavascript, which uses evaluateJavascript on API 19 and up and loadUrl below that.
 * Every access to the shared list is synchronized on the class object.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

// Util-style class: WebView setup, URL heuristics, JS call helpers.
public class WebViewHelper {

    /**
     * Shared registry guarded by the class lock. It stays null until the first addWebView call, so
     * setBlockNetworkImages does nothing before then. Weak references let registered views be
     * garbage-collected, and cleared entries are pruned on the next add or block pass.
     */
    private static ArrayList<WeakReference<DWebView>> webViews;

    /**
     * Returned by encodeSearchUrl when URLEncoder rejects the charset name. It is decoded once,
     * when the class loads.
     */
    public static final String fallbackValue = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Wraps the caller's JSON under a decoded key beside two integer-zero fields, then posts the
     * UTF-8 bytes of that envelope as the request body. If a put throws, the stack trace is
     * printed and whatever was added so far is still posted.
     */
    public static void postJson(WebView webView, String url, JSONObject json) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), json);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        webView.postUrl(url, bytes);
        // The tracking helper receives the same URL and body after the real post.
        SensorsDataAutoTrackHelper.postUrl2(webView, url, bytes);
    }

    /**
     * A null URL counts as ignored. Otherwise the result is true if the URL starts with any of
     * four decoded prefixes. openExternalUrl uses this to drop such URLs without starting an
     * activity.
     */
    private static boolean isIgnoredUrl(String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        return url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Applies a restrictive profile: file access off, no cross access from file URLs, database and
     * geolocation off, and mixed content blocked on API 21 and up. Unlike initWebView, it does not
     * register the view for setBlockNetworkImages. If getSettings returns null, only overscroll,
     * debugging and the chrome client have been set.
     */
    @TargetApi(value=19)
    public static void setupWebView(DWebView dWebView, boolean debuggable, PageListener pageListener) {
        if (dWebView == null) {
            return;
        }
        // 2 is View.OVER_SCROLL_NEVER.
        dWebView.setOverScrollMode(2);
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        dWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = dWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache policy.
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(false);
        settings.setGeolocationEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebViewHelper.removeLegacyJsInterfaces(dWebView);
        DeviceInfo3.setChannel(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The client hands both callbacks to the optional listener. A null listener leaves the
        // default WebViewClient behaviour.
        dWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (pageListener != null) {
                    // The listener runs before the superclass handler.
                    pageListener.onPageFinished2(webView, url);
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // If the listener returns true, the navigation is consumed and the WebView does
                // not load the URL. Otherwise super decides, which by default lets the load go
                // ahead.
                if (pageListener != null && pageListener.shouldOverrideUrl(webView, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * url must be non-null, because startsWith runs before the null check in isIgnoredUrl. A URL
     * with neither decoded prefix is handed off with an Intent, and the method returns true even
     * when it is ignored or no activity accepts it. A URL with either prefix is opened externally
     * only if it ends with a decoded suffix; otherwise false lets the WebView load it.
     */
    public static boolean openExternalUrl(Context context, String url) {
        boolean startsWithScheme = url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (!startsWithScheme && !url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            if (WebViewHelper.isIgnoredUrl(url)) {
                return true;
            }
            try {
                context.startActivity(new Intent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Uri.parse(url)));
                return true;
            } catch (Exception exception) {
                // A failed launch is swallowed but still reported as handled.
                return true;
            }
        }
        // opened stays false when the suffix does not match or startActivity throws.
        boolean opened = false;
        if (url.endsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            try {
                context.startActivity(new Intent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Uri.parse(url)));
                opened = true;
            } catch (Exception exception) {}
        }
        return opened;
    }

    /**
     * Below API 17 it removes three decoded interface names; on API 17 and up it does nothing.
     */
    public static void removeLegacyJsInterfaces(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Sends one fixed decoded script through runJavascript.
     */
    public static void callJsHandler(DWebView dWebView) {
        WebViewHelper.runJavascript(dWebView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns quietly for a null view or a null or whitespace-only script. Any exception from the
     * view is printed, not thrown.
     */
    public static void evaluateJs(BaseWebView baseWebView, String script) {
        try {
            if (baseWebView == null || script == null || TextUtils.isEmpty(script.trim())) {
                return;
            }
            baseWebView.evaluateJavascript(script);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * There is no null check on webView, so callers such as callJsHandler must pass a live view.
     * On API 19 and up the prefixed script is evaluated with no result callback. Below that it is
     * loaded as a URL, and the tracking helper is told about that URL.
     */
    private static void runJavascript(DWebView webView, String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + script, null);
            return;
        }
        String jsUrl = StringDecoder.decode(new byte[]{},
                new byte[]{}) + script;
        webView.loadUrl(jsUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, jsUrl);
    }

    /**
     * Null-safe. Returns true if either decoded substring appears anywhere in the URL.
     */
    public static boolean containsJsScheme(String url) {
        return url != null && (url.contains(StringDecoder.decode(new byte[]{},
                new byte[]{})) || url.contains(StringDecoder.decode(new byte[]{},
                new byte[]{})));
    }

    /**
     * Picks one of two fixed decoded scripts from the flag and runs it.
     */
    public static void callJsWithFlag(DWebView dWebView, boolean flag) {
        WebViewHelper.runJavascript(dWebView, flag ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * The pattern is compiled again on every call. matches() needs the whole trimmed URL to fit
     * the pattern, and a null url throws.
     */
    public static boolean matchesUrlPattern(String url) {
        return Pattern.compile(StringDecoder.decode(new byte[]{},
                new byte[]{}).trim()).matcher(url.trim()).matches();
    }

    /**
     * A true result means a history step was used, so the caller should not handle the back press
     * itself.
     */
    public static boolean goBackIfPossible(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Sends a fixed decoded script through runJavascript.
     */
    public static void notifyPageHidden(DWebView dWebView) {
        WebViewHelper.runJavascript(dWebView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Sends a fixed decoded script through runJavascript.
     */
    public static void notifyPageShown(DWebView dWebView) {
        WebViewHelper.runJavascript(dWebView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * The view is detached from its parent and its children are removed before destroy(), so the
     * destroyed view is no longer in the layout. The detach step runs only on API 15 and up.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 15) {
                ViewGroup viewGroup = (ViewGroup)webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Builds the result as a decoded prefix plus the URL-encoded query. For example, with an
     * ASCII-compatible charset, "a b&c" encodes to "a+b%26c".
     */
    public static String encodeSearchUrl(@NonNull String query) {
        try {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{}) + URLEncoder.encode(query,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            return fallbackValue;
        }
    }

    // Registers the view once, pruning references whose views were collected.
    public static void addWebView(DWebView dWebView) {
        if (dWebView == null) {
            return;
        }
        synchronized (WebViewHelper.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            // Null or cleared references are collected here and removed after the loop, because
            // removing them during the for-each would throw ConcurrentModificationException.
            ArrayList stale = new ArrayList();
            for (WeakReference weakReference : webViews) {
                if (weakReference == null) {
                    stale.add(weakReference);
                    continue;
                }
                if (weakReference.get() == null) {
                    stale.add(weakReference);
                    continue;
                }
                if (weakReference.get() != dWebView) continue;
                // An early return for a view that is already registered skips the pruning, so
                // stale entries wait for the next pass.
                return;
            }
            webViews.removeAll(stale);
            webViews.add(new WeakReference<DWebView>(dWebView));
            return;
        }
    }

    /**
     * A more open profile than setupWebView: file access, a database stored in an app-private
     * directory, geolocation, registration for setBlockNetworkImages, and analytics tracking. It
     * sets no overscroll mode and no WebViewClient. context must be non-null once settings exist.
     */
    @TargetApi(value=19)
    public static void initWebView(Context context, DWebView dWebView, boolean debuggable) {
        if (dWebView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        dWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = dWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it is missing.
        settings.setDatabasePath(context.getDir(StringDecoder.decode(new byte[]{},
                new byte[]{}), 0).getPath());
        settings.setGeolocationEnabled(true);
        WebViewHelper.addWebView(dWebView);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebViewHelper.removeLegacyJsInterfaces(dWebView);
        AnalyticsTracker.enableWebViewTracking(dWebView);
        DeviceInfo3.setChannel(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * url must be non-null. If it starts with one decoded prefix, a second decoded prefix is put
     * in front. The result is returned unchanged if it matches the URL pattern; otherwise it goes
     * through encodeSearchUrl as a search query.
     */
    public static String normalizeUrl(@NonNull String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            url = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + url;
        }
        if (WebViewHelper.matchesUrlPattern(url)) {
            return url;
        }
        return WebViewHelper.encodeSearchUrl(url);
    }

    /**
     * Applies the flag to every live registered view and prunes cleared references. A view whose
     * getSettings returns null is skipped but stays registered.
     */
    public static void setBlockNetworkImages(boolean block) {
        synchronized (WebViewHelper.class) {
            if (webViews == null) {
                return;
            }
            ArrayList stale = new ArrayList();
            for (WeakReference<DWebView> weakReference : webViews) {
                if (weakReference == null) {
                    stale.add(weakReference);
                    continue;
                }
                DWebView dWebView = weakReference.get();
                if (dWebView == null) {
                    stale.add(weakReference);
                    continue;
                }
                WebSettings webSettings = dWebView.getSettings();
                if (webSettings == null) continue;
                webSettings.setBlockNetworkImage(block);
            }
            webViews.removeAll(stale);
            return;
        }
    }

    /**
     * Callback passed to setupWebView. onPageFinished2 runs when a page finishes, and a true
     * result from shouldOverrideUrl stops the WebView from loading that URL.
     */
    public static interface PageListener {
        public void onPageFinished2(WebView webView, String url);

        public boolean shouldOverrideUrl(WebView webView, String url);
    }
}
