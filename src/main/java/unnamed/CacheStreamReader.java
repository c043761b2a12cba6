package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.HttpUrl;

/** Reads a cached response body of a URL from the web view cache's OkHttp cache folder. */
public class CacheStreamReader {

    /** OkHttp keeps each entry as "key.0" (metadata) and "key.1" (body). */
    private static final String BODY_SUFFIX = ".1";

    public static InputStream openStream(File cacheDir, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (cacheDir == null || httpUrl == null) {
            return null;
        }
        File body = new File(cacheDir, Cache.key(httpUrl) + BODY_SUFFIX);
        if (!body.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(body);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
