/*
 * Serves WebView resource requests from local storage or from an OkHttp client backed by a disk
 * cache. The constructor copies settings from the nested Builder, builds the client, and
 * configures the asset copier when a base URL is set. Each intercepted request goes through
 * buildResponse, which tries a custom local directory, then assets, then the network. A null
 * result lets the WebView load the URL itself. loadUrl and syncCookie store the referer, cookie
 * and user agent that later requests send as headers, so those headers appear only after one of
 * them has run.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class CacheWebViewClient implements CacheWebViewInterface {

	/**
	 * Header name set, with the cache type ordinal as its value, on network requests whose URL
	 * ends with a given suffix or whose extension passes ll1l11l.
	 */
	public static final String CACHE_HEADER_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

	private Context context;
	private File cacheDir;
	private long cacheSize;
	private long connectTimeout;
	private long readTimeout;
	/**
	 * Filled from the builder's checkNetwork value and used only as the condition passed to
	 * Logger2.logIf.
	 */
	private boolean debug;

	private String baseUrl = null;
	/**
	 * Filled from the builder's forceCacheControl flag; when true, buildClient installs the
	 * platform default hostname verifier.
	 */
	private boolean trustAllHosts = false;
	private SSLSocketFactory sslSocketFactory = null;
	private X509TrustManager trustManager = null;
	private Dns dns = null;
	private CacheExtensionConfig cacheExtensionConfig;
	private UrlFilter urlFilter;
	/**
	 * Filled from the builder's trustAllHosts value and passed on to the asset copier's
	 * setUseWhitelist.
	 */
	private boolean preloadEnabled = false;

	private OkHttpClient okHttpClient = null;
	private CacheType cacheType;

	/**
	 * These three start empty, and buildRequestHeaders skips empty values, so none of these
	 * headers is sent until loadUrl or syncCookie sets them.
	 */
	private String cookie = "";
	private String referer = "";
	private String userAgent = "";
	/**
	 * Optional directory searched before assets and network; null skips that step.
	 */
	private File localDir;

	/**
	 * buildClient reads cacheDir, cacheSize, both timeouts, the verifier flag, the SSL pair and
	 * dns, so every one of these must be assigned before it is called.
	 */
	public CacheWebViewClient(Builder builder) {
		cacheExtensionConfig = Builder.getCacheExtensionConfig(builder);
		cacheDir = Builder.getCacheDir(builder);
		localDir = Builder.getCustomCacheDir(builder);
		cacheSize = Builder.getCacheSize(builder);
		cacheType = Builder.getCacheType(builder);
		connectTimeout = Builder.getConnectTimeout(builder);
		readTimeout = Builder.getReadTimeout(builder);
		context = Builder.getContext(builder);
		debug = Builder.getCheckNetwork(builder);
		baseUrl = Builder.getBaseUrl(builder);
		trustManager = Builder.getTrustManager(builder);
		sslSocketFactory = Builder.getSslSocketFactory(builder);
		trustAllHosts = Builder.getForceCacheControl(builder);
		urlFilter = Builder.getUrlFilter(builder);
		preloadEnabled = Builder.getTrustAllHosts(builder);
		dns = Builder.getDns(builder);

		buildClient();
		if (hasPreloadUrl()) {
			startPreload();
		}
	}

	private void startPreload() {
		AssetCopier.getInstance()
				.init(context)
				.setAssetDir(baseUrl)
				.setUseWhitelist(preloadEnabled);
	}

	private boolean hasPreloadUrl() {
		return baseUrl != null;
	}

	private void buildClient() {
		// cacheSize is in bytes; the builder default is 100 × 1024 × 1024 = 104,857,600.
		Cache cache = new Cache(cacheDir, cacheSize);

		OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
				.cache(cache)
				.connectTimeout(connectTimeout, TimeUnit.SECONDS)
				.readTimeout(readTimeout, TimeUnit.SECONDS)
				.addNetworkInterceptor(new CacheHeaderInterceptor());

		if (trustAllHosts) {
			okBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}

		// The factory and trust manager are applied only as a pair, matching setSslConfig, which
		// also stores them only together.
		if (sslSocketFactory != null && trustManager != null) {
			okBuilder.sslSocketFactory(sslSocketFactory, trustManager);
		}

		if (dns != null) {
			okBuilder.dns(dns);
		}
		okHttpClient = okBuilder.build();
	}

	/**
	 * Accepts only non-empty URLs that start with a given prefix and pass the optional filter. A
	 * URL ending in a given suffix is then accepted at once. Any other URL needs a non-empty
	 * extension that cacheExtensionConfig.l1I1 accepts, so a URL with no extension is rejected.
	 */
	private boolean shouldIntercept(String url) {
		if (TextUtils.isEmpty(url)) return false;
		if (!url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) return false;
		if (urlFilter != null && !urlFilter.accept(url)) return false;
		if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) return true;

		String ext = MimeUtils.getFileExtension(url);
		if (TextUtils.isEmpty(ext)) return false;
		if (!cacheExtensionConfig.l1I1(ext)) return false;
		return true;
	}

	/**
	 * A new mutable map is built for each call, so buildResponse can add the cache-type header
	 * without touching any shared map.
	 */
	private Map<String, String> buildRequestHeaders() {
		Map<String, String> headers = new HashMap<>();
		if (!TextUtils.isEmpty(cookie)) headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cookie);
		if (!TextUtils.isEmpty(referer)) headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), referer);
		if (!TextUtils.isEmpty(userAgent)) headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userAgent);
		return headers;
	}

	/**
	 * Returns null, so the WebView fetches the resource itself, when the cache type is NORMAL, the
	 * URL is not intercepted, the call throws IOException, an offline 504 comes back, or setting
	 * the status fails.
	 */
	private WebResourceResponse buildResponse(String url, Map<String, String> headers) {
		CacheType type = cacheType;
		if (type == CacheType.NORMAL) return null;
		if (!shouldIntercept(url)) return null;

		// local dir cache
		if (hasLocalDir()) {
			// A file found here is served with no network call.
			File cacheFile = CacheFinder.getInstance().find(localDir, url);
			if (cacheFile != null) {
				Logger2.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), debug);
				String mime = MimeUtils.getMimeType(url);
				FileInputStream fis = null;
				// If opening fails, the trace is printed and the response is returned with a null
				// stream.
				try {
					fis = new FileInputStream(cacheFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return new WebResourceResponse(mime, "", fis);
			}
		}

		// assets preload
		if (hasPreloadUrl()) {
			// Only consulted when a base URL was configured.
			InputStream asset = AssetCopier.getInstance().openWhitelistedAsset(url);
			if (asset != null) {
				Logger2.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), debug);
				String mime = MimeUtils.getMimeType(url);
				return new WebResourceResponse(mime, "", asset);
			}
		}

		// network path
		try {
			Request.Builder builder = new Request.Builder().url(url);
			String ext = MimeUtils.getFileExtension(url);

			// Both checks can match; the second put then writes the same value again.
			if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				headers.put(CACHE_HEADER_KEY, "" + cacheType.ordinal());
			}

			if (cacheExtensionConfig.ll1l11l(ext)) {
				headers.put(CACHE_HEADER_KEY, "" + cacheType.ordinal());
			}
			addHeaders(builder, headers);
			// Offline, FORCE_CACHE makes OkHttp answer only from its cache, which yields a 504
			// when nothing is stored.
			if (!NetworkUtils2.isNetworkConnected(context)) {
				builder.cacheControl(CacheControl.FORCE_CACHE);
			}

			Request request = builder.build();

			// For suffix-matching URLs the cache control is replaced: cache-only when offline,
			// network-only when online. Connectivity here is checked against the application
			// rather than the stored context.
			if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				if (!NetworkUtils2.isNetworkConnected(AppHelper.getApplication())) {
					request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
				} else {
					request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
				}
			}

			Response response = okHttpClient.newCall(request).execute();
			if (response.cacheResponse() != null) {
				Logger2.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), debug);
			} else {
				Logger2.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), debug);
			}

			String mime = MimeUtils.getMimeType(url);
			// The body stream is handed over as is; the WebView reads from it.
			WebResourceResponse resp = new WebResourceResponse(mime, "", response.body().byteStream());

			// 504: no cache available in offline mode
			if (response.code() == 504 && !NetworkUtils2.isNetworkConnected(context)) return null;

			// Status, reason phrase and headers can only be set from API 21; older versions get
			// just the MIME type and stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String phrase = response.message();
				// setStatusCodeAndReasonPhrase rejects an empty phrase, so a fixed decoded phrase
				// stands in.
				if (TextUtils.isEmpty(phrase)) phrase = StringDecoder.decode(new byte[]{}, new byte[]{});
				try {
					resp.setStatusCodeAndReasonPhrase(response.code(), phrase);
				} catch (Exception e) {
					return null;
				}
				// OkHttp's multimap is flattened to one value per header name, as
				// WebResourceResponse expects.
				resp.setResponseHeaders(NetworkUtils2.flattenHeaders(response.headers().toMultimap()));
			}
			return resp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean hasLocalDir() {
		return localDir != null;
	}

	@Override
	public void syncCookie(String url, Map<String, String> additionalHttpHeaders, String userAgent) {
		if (!isValidUrl(url)) return;
		this.referer = url;
		this.cookie = NetworkUtils2.getCookie(url);
		this.userAgent = userAgent;
	}

	/**
	 * addHeader appends instead of replacing, so a name already set on the builder gets a second
	 * value.
	 */
	public void addHeaders(Request.Builder builder, Map<String, String> header) {
		if (header == null) return;
		for (Map.Entry<String, String> entry : header.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public InputStream getCacheStream(String url) {
		return CacheStreamReader.openStream(cacheDir, url);
	}

	@Override
	public void loadUrl(WebView webView, String url) {
		if (!isValidUrl(url)) return;
		webView.loadUrl(url);
		SensorsDataAutoTrackHelper.loadUrl2(webView, url);
		this.referer = webView.getUrl();
		this.cookie = NetworkUtils2.getCookie(this.referer);
		this.userAgent = webView.getSettings().getUserAgentString();
	}

	@Override
	public WebResourceResponse interceptRequest(String url) {
		return buildResponse(url, buildRequestHeaders());
	}

	@Override
	public void setForceCache(boolean forceCache) {
		if (forceCache) cacheType = CacheType.FORCE;
		else cacheType = CacheType.NORMAL;
	}

	@Override
	public File getCacheDir() {
		return cacheDir;
	}

	@Override
	public void copyAssets() {
		AssetCopier.getInstance().copyAssetsAsync();
	}

	@Override
	public void syncCookie(String url, String userAgent) {
		if (!isValidUrl(url)) return;
		this.referer = url;
		this.cookie = NetworkUtils2.getCookie(url);
		this.userAgent = userAgent;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse interceptRequest(WebResourceRequest request) {
		return buildResponse(request.getUrl().toString(), request.getRequestHeaders());
	}

	@Override
	public void clearCache() {
		// Also cancels any asset copying under way.
		CacheCleaner.clean(cacheDir.getAbsolutePath(), false);
		AssetCopier.getInstance().cancel();
	}

	@Override
	public void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
		if (!isValidUrl(url)) return;
		webView.loadUrl(url, additionalHttpHeaders);
		SensorsDataAutoTrackHelper.loadUrl2(webView, url, additionalHttpHeaders);
		this.referer = webView.getUrl();
		this.cookie = NetworkUtils2.getCookie(this.referer);
		this.userAgent = webView.getSettings().getUserAgentString();
	}

	public boolean isValidUrl(String url) {
		return URLUtil.isValidUrl(url);
	}

	/**
	 * Collects settings for the client, which reads them through the static getters. setUrlFilter
	 * and setDns return void, so they cannot be chained.
	 */
	public static class Builder {
		private File cacheDir;
		private File customCacheDir;
		private long cacheSize = 100L * 1024L * 1024L;
		private long connectTimeout = 20;
		private long readTimeout = 20;
		private boolean checkNetwork = true;
		private Context context;
		/**
		 * FORCE by default, so interception is on unless NORMAL is chosen.
		 */
		private CacheType cacheType = CacheType.FORCE;
		private boolean forceCacheControl = false;
		private SSLSocketFactory sslSocketFactory = null;
		private X509TrustManager trustManager = null;
		private String baseUrl = null;
		private boolean trustAllHosts = false;
		private CacheExtensionConfig cacheExtensionConfig;
		private Dns dns = null;
		private UrlFilter urlFilter;

		public Builder(Context context) {
			this.context = context;
			// The default cache folder is a decoded-name subfolder of the internal cache
			// directory.
			this.cacheDir = new File(context.getCacheDir().toString(), StringDecoder.decode(new byte[]{}, new byte[]{}));
			this.cacheExtensionConfig = new CacheExtensionConfig();
		}

		public static Context getContext(Builder builder) {
			return builder.context;
		}

		public static long getCacheSize(Builder builder) {
			return builder.cacheSize;
		}

		public static CacheType getCacheType(Builder builder) {
			return builder.cacheType;
		}

		public static boolean getForceCacheControl(Builder builder) {
			return builder.forceCacheControl;
		}

		public static boolean getCheckNetwork(Builder builder) {
			return builder.checkNetwork;
		}

		public static File getCacheDir(Builder builder) {
			return builder.cacheDir;
		}

		public static UrlFilter getUrlFilter(Builder builder) {
			return builder.urlFilter;
		}

		public static long getReadTimeout(Builder builder) {
			return builder.readTimeout;
		}

		public static SSLSocketFactory getSslSocketFactory(Builder builder) {
			return builder.sslSocketFactory;
		}

		public static long getConnectTimeout(Builder builder) {
			return builder.connectTimeout;
		}

		public static File getCustomCacheDir(Builder builder) {
			return builder.customCacheDir;
		}

		public static String getBaseUrl(Builder builder) {
			return builder.baseUrl;
		}

		public static X509TrustManager getTrustManager(Builder builder) {
			return builder.trustManager;
		}

		public static Dns getDns(Builder builder) {
			return builder.dns;
		}

		public static CacheExtensionConfig getCacheExtensionConfig(Builder builder) {
			return builder.cacheExtensionConfig;
		}

		public static boolean getTrustAllHosts(Builder builder) {
			return builder.trustAllHosts;
		}

		/**
		 * Read timeout (seconds). Default 20. Negative values are ignored.
		 */
		public Builder setReadTimeout(long readTimeout) {
			// Zero is accepted; only negative values keep the previous setting.
			if (readTimeout >= 0) {
				this.readTimeout = readTimeout;
			}
			return this;
		}

		public Builder setCustomCacheDir(File dir) {
			if (dir != null) this.customCacheDir = dir;
			return this;
		}

		public Builder setCacheDir(File cacheDir) {
			if (cacheDir != null) this.cacheDir = cacheDir;
			return this;
		}

		public void setUrlFilter(UrlFilter urlFilter) {
			this.urlFilter = urlFilter;
		}

		public Builder setCheckNetwork(boolean checkNetwork) {
			this.checkNetwork = checkNetwork;
			return this;
		}

		public CacheWebViewInterface build2() {
			return new CacheWebViewClient(this);
		}

		public Builder setSslConfig(SSLSocketFactory factory, X509TrustManager manager) {
			if (factory != null && manager != null) {
				this.sslSocketFactory = factory;
				this.trustManager = manager;
			}
			return this;
		}

		public void setDns(Dns dns) {
			this.dns = dns;
		}

		/**
		 * Connect timeout (seconds). Default 20. Negative values are ignored.
		 */
		public Builder setConnectTimeout(long timeout) {
			if (timeout >= 0) {
				this.connectTimeout = timeout;
			}
			return this;
		}

		public Builder setCacheType(CacheType cacheType) {
			this.cacheType = cacheType;
			return this;
		}

		/**
		 * Makes the client check host names with the platform's default verifier during TLS verification.
		 */
		public Builder enableForceCacheControl() {
			this.forceCacheControl = true;
			return this;
		}

		public Builder setCacheSize(long cacheSize) {
			// Values of 1024 bytes or less are ignored. For example, 1024 keeps the 100 MiB
			// default, while 1025 is taken.
			if (cacheSize > 1024) {
				this.cacheSize = cacheSize;
			}
			return this;
		}

		public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
			if (config != null) {
				this.cacheExtensionConfig = config;
			}
			return this;
		}

		/**
		 * The client passes this value to the asset copier's setUseWhitelist.
		 */
		public Builder setTrustAllHosts(boolean trustAllHosts) {
			this.trustAllHosts = trustAllHosts;
			return this;
		}

		public Builder setBaseUrl(String baseUrl) {
			// A null value keeps an earlier base URL; baseUrl stays null, and preloading off,
			// until a non-null URL is set.
			if (baseUrl != null) this.baseUrl = baseUrl;
			return this;
		}
	}
}
