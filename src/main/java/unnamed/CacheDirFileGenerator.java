/*
 * Supplies cache file locations for the base disk-cache strategy. Both overrides resolve a root
 * folder under the app's external cache directory, or under the internal one when external storage
 * gives null. They then remove and recreate that folder and return a file inside it named from a
 * decoded prefix plus the entry key.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CacheDirFileGenerator extends DiskCacheStrategy2 {

    private File resolveCacheRoot() {
        Context ctx = AppContextHolder.getInstance().getContext();
        File base = ctx.getExternalCacheDir();
        if (base == null) {
            base = ctx.getCacheDir();
        }
        return new File(base, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public File getCacheFile(CacheEntryKey key) {
        File root = resolveCacheRoot();
        // Everything under the root is deleted on each call before mkdirs recreates the folder, so
        // no file from an earlier call is left in it.
        FileUtils2.deleteRecursive(resolveCacheRoot().getAbsolutePath());
        root.mkdirs();
        return new File(root, StringDecoder.decode(new byte[]{}, new byte[]{}) + key.getKey());
    }

    @Override
    public File getFile(CacheEntryKey key) {
        File root = resolveCacheRoot();
        FileUtils2.deleteRecursive(resolveCacheRoot().getAbsolutePath());
        root.mkdirs();
        return new File(root, StringDecoder.decode(new byte[]{}, new byte[]{}) + key.getKey());
    }
}
