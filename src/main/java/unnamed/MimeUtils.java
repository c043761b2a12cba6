/*
 * Derives a lower-cased extension from a URL and looks up its MIME type in Android's MimeTypeMap.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** The file extension and MIME type of a URL. */
public class MimeUtils {

    public static String getFileExtension(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Locale.ROOT keeps "PNG" turning into "png" whatever the device locale.
        return extension == null ? "" : extension.toLowerCase(Locale.ROOT);
    }

    public static String getMimeType(String url) {
        String extension = getFileExtension(url);
        // An empty extension returns null without a lookup.
        if (extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
