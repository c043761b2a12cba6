package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * A web view's resource cache: loads pages, answers the web view's resource requests from the cache or the
 * network, and keeps the page's cookie, referer and user agent for those requests.
 */
public interface CacheWebViewInterface {

    void syncCookie(String url, Map<String, String> additionalHttpHeaders, String userAgent);

    void syncCookie(String url, String userAgent);

    InputStream getCacheStream(String url);

    void loadUrl(WebView webView, String url);

    void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders);

    WebResourceResponse interceptRequest(String url);

    WebResourceResponse interceptRequest(WebResourceRequest request);

    void setForceCache(boolean forceCache);

    File getCacheDir();

    void copyAssets();

    void clearCache();
}
