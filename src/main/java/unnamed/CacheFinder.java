package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** Finds the file that stands for a URL in a local folder of web resources: the URL's path under the folder. */
public class CacheFinder {

    private static volatile CacheFinder instance;

    public static CacheFinder getInstance() {
        if (instance == null) {
            synchronized (CacheFinder.class) {
                if (instance == null) {
                    instance = new CacheFinder();
                }
            }
        }
        return instance;
    }

    public File find(File dir, String url) {
        if (dir == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(dir, path);
        return file.isFile() ? file : null;
    }
}
