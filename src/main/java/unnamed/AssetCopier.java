/*
 * Opens files from the APK's assets. It opens a path directly or, in whitelist mode, only when the
 * requested path matches a file found by a background breadth-first scan of the asset directory.
 * init must run first, because it stores the Context and creates the path set that the other
 * methods use. copyAssetsAsync starts the scan, and openWhitelistedAsset checks whatever paths
 * have been collected so far. cancel stops the scan loop and empties the set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetCopier {

    /**
     * volatile, together with the double-checked lock in getInstance, so other threads see a fully
     * constructed instance.
     */
    private static volatile AssetCopier instance;

    /**
     * Set only by init. openAsset and the scan use it directly, so calling them before init fails.
     */
    private Context context;
    /* 已收集的文件路径 */
    private CopyOnWriteArraySet<String> assetPaths;
    /* 是否取消扫描 */
    private boolean cancelled = false;
    /* Assets路径 */
    private String assetDir = "";
    /* 是否使用白名单 */
    private boolean useWhitelist = false;

    public static AssetCopier getInstance() {
        if (instance == null) {
            synchronized (AssetCopier.class) {
                if (instance == null) {
                    instance = new AssetCopier();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the path set and the cancel flag but keeps assetDir and useWhitelist from earlier
     * calls.
     */
    public AssetCopier init(Context context) {
        this.context = context;
        assetPaths = new CopyOnWriteArraySet<>();
        cancelled = false;
        return this;
    }

    /**
     * 设置Assets根路径
     */
    public AssetCopier setAssetDir(String dir) {
        this.assetDir = dir;
        return this;
    }

    /**
     * 通过BFS方式获取root路径下所有文件的路径
     *
     * @param root root目录（相对于asset目录）
     */
    private AssetCopier collectAssetFiles(String root) {
        // Any entry whose list() is empty is stored as a file, so an empty directory is also
        // recorded. An IOException ends the scan quietly and keeps the paths found so far.
        try {
            LinkedList<String> queue = new LinkedList<>();
            for (String path : context.getAssets().list(root)) {
                String currPath = root + File.separator + path;
                if (context.getAssets().list(currPath).length == 0) {
                    addAssetPath(currPath);
                } else {
                    queue.add(currPath);
                }
            }
            // The cancel flag is checked once per queued directory. Cancelling stops the scan
            // before the next directory, not partway through the one being read, and the first
            // pass over root does not check the flag at all.
            while (!queue.isEmpty() && !cancelled) {
                String currPath = queue.removeFirst();
                String subEntries[] = context.getAssets().list(currPath);
                if (subEntries.length == 0) {
                    addAssetPath(currPath);
                } else {
                    for (String sub : subEntries) {
                        if (context.getAssets().list(currPath + File.separator + sub).length == 0) {
                            addAssetPath(currPath + File.separator + sub);
                        } else {
                            queue.add(currPath + File.separator + sub);
                        }
                    }
                }
            }
        } catch (IOException e) {
        }
        return this;
    }

    /**
     * 添加到文件列表，去掉Assets根路径前缀
     */
    private void addAssetPath(String path) {
        // Removes everything up to and including the first "assetDir + separator". For example,
        // with assetDir "web", the path "web/js/a.js" is stored as "js/a.js". Paths without that
        // marker are stored in full.
        String split = assetDir + File.separator;
        if (!TextUtils.isEmpty(assetDir)) {
            int index = path.indexOf(split);
            if (index >= 0) {
                path = path.substring(index + split.length());
            }
        }
        assetPaths.add(path);
    }

    /**
     * Takes only the path part of a URL and drops its first character when it starts with the
     * decoded prefix. A path that is only that prefix is returned as it is. A malformed URL yields
     * an empty string, which openWhitelistedAsset treats as not found.
     */
    private String normalizeAssetPath(String path) {
        String normalizePath = "";
        try {
            URL url = new URL(path);
            normalizePath = url.getPath();
            int index = normalizePath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : 0;
            if (index > 0) {
                if (normalizePath.length() == 1) {
                    return normalizePath;
                }
                normalizePath = normalizePath.substring(index);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return normalizePath;
    }

    /**
     * 使用白名单且列表为空时，在后台线程收集文件列表
     */
    public AssetCopier copyAssetsAsync() {
        // Does nothing unless whitelist mode is on, so setUseWhitelist(true) must come before this
        // call.
        if (!useWhitelist) {
            return this;
        }
        // A scan starts only while the set is empty. It runs on its own thread, so a lookup made
        // right after this call may not find paths that are not yet collected.
        if (assetPaths.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    collectAssetFiles(assetDir);
                }
            }).start();
        }
        return this;
    }

    /**
     * 返回Assets目录下文件的InputStream
     *
     * @param assetPath 相对于asset目录的路径
     */
    public InputStream openAsset(String assetPath) {
        // Returns null instead of throwing when the asset cannot be opened, so callers must check
        // for null.
        try {
            return context.getAssets().open(assetPath);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 返回白名单文件的InputStream
     *
     * @param path URL地址
     */
    public InputStream openWhitelistedAsset(String path) {
        path = normalizeAssetPath(path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Without the whitelist, any normalized path is opened, placed under assetDir when one is
        // set.
        if (!useWhitelist) {
            if (TextUtils.isEmpty(assetDir)) {
                return openAsset(path);
            } else {
                return openAsset(assetDir + File.separator + path);
            }
        }
        if (assetPaths != null) {
            Iterator<String> iterator = assetPaths.iterator();
            while (iterator.hasNext()) {
                String entry = iterator.next();
                // Matches on a whole path segment: "a/js/app.js" matches the entry "js/app.js",
                // but "xjs/app.js" does not. The first match in the set's insertion order wins.
                // Iterating a CopyOnWriteArraySet reads a snapshot, so the scan thread can keep
                // adding entries meanwhile.
                if ((File.separator + path).endsWith(File.separator + entry)) {
                    if (TextUtils.isEmpty(assetDir)) {
                        return openAsset(entry);
                    } else {
                        return openAsset(assetDir + File.separator + entry);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 取消扫描并清空文件列表
     */
    public void cancel() {
        // The flag is reset only by init. After cancel, a later copyAssetsAsync scan stops before
        // processing any queued directory unless init is called again.
        this.cancelled = true;
        if (assetPaths != null && assetPaths.size() > 0) {
            assetPaths.clear();
        }
    }

    /**
     * 设置是否使用白名单
     */
    public AssetCopier setUseWhitelist(boolean use) {
        this.useWhitelist = use;
        return this;
    }
}
