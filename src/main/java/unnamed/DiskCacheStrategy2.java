package unnamed;

import java.io.File;

/**
 * Where a download's files go: the file written while it loads (cache file, also called key file) and the
 * finished file (also called resource file). A subclass gives one name of each pair; the other name hands on to it.
 */
public abstract class DiskCacheStrategy2 {

    public File getCacheFile(CacheEntryKey key) {
        return getKeyFile(key);
    }

    public File getKeyFile(CacheEntryKey key) {
        return getCacheFile(key);
    }

    public File getFile(CacheEntryKey key) {
        return getResourceFile(key);
    }

    public File getResourceFile(CacheEntryKey key) {
        return getFile(key);
    }
}
