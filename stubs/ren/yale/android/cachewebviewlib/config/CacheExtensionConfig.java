/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves: which file extensions
 * a web view's cache takes. The app calls its two checks by the short names the shipped library was built
 * with: l1I1 (may a resource of this extension come from the cache) and ll1l11l (is it a page, whose request
 * carries the cache type).
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CacheExtensionConfig {

    private static final Set<String> PAGE_EXTENSIONS = new HashSet<>(Arrays.asList("html", "htm", "xhtml"));

    private static final Set<String> CACHEABLE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "html", "htm", "xhtml", "js", "css", "json",
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "ttf", "otf", "woff", "woff2", "eot"));

    private static String normalize(String extension) {
        if (extension == null) {
            return "";
        }
        String trimmed = extension.trim().toLowerCase(Locale.ROOT);
        return trimmed.startsWith(".") ? trimmed.substring(1) : trimmed;
    }

    /** Whether a resource with this extension may be served from the cache. */
    public boolean l1I1(String extension) {
        return CACHEABLE_EXTENSIONS.contains(normalize(extension));
    }

    /** Whether this extension is a page's. */
    public boolean ll1l11l(String extension) {
        return PAGE_EXTENSIONS.contains(normalize(extension));
    }
}
