/*
 * Measures and clears an app's on-disk cache and Glide's image caches. getCacheSize sums the bytes
 * in a folder under the application cache directory and turns that count into a rounded string
 * through formatSize. clearCacheFolder deletes that same folder through deleteRecursively. The two
 * Glide methods choose their thread from the calling Looper: disk clearing is moved off the main
 * thread, while memory clearing runs only on it. Failures are printed and reported as false or as
 * a fallback string rather than thrown.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    //递归获取文件夹内的大小
    private long getFolderSize(File folder) throws Exception {
        // Each recursive call catches its own errors, so a failing subtree adds whatever it summed
        // before the failure and the walk goes on. A null from listFiles, for a plain file or an
        // unreadable folder, adds zero.
        long size = 0;
        try {
            File[] fileList = folder.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        size = size + getFolderSize(file);
                    } else {
                        size = size + file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Works depth-first: children are deleted before their parent, because a directory is only
     * removed once it is empty. With deleteRoot false the top folder is kept and only emptied. A
     * directory that still holds entries after the pass stays in place. Any exception gives false.
     */
    private boolean deleteRecursively(String dir, boolean deleteRoot) {
        try {
            File rootFile = new File(dir);
            if (rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                for (File file : files) {
                    deleteRecursively(file.getAbsolutePath(), true);
                }
            }

            if (deleteRoot) {
                if (!rootFile.isDirectory()) {
                    rootFile.delete();
                } else if (rootFile.listFiles().length == 0) {
                    rootFile.delete();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Divides by 1024 step by step until the quotient drops below one, then returns the current
     * value with that step's unit. For example, 1536 gives 1.5 at the second step and about 0.0015
     * at the third, so the result is 1.50 plus the second unit. Inputs under 1024 come back
     * unrounded, such as 512.0 plus the first unit.
     */
    private static String formatSize(double fileSize) {
        double mod = 1024.0;
        String unit;

        double temp = fileSize / mod;
        unit = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (temp < 1) {
            return fileSize +  unit;
        }

        fileSize = temp;
        temp = fileSize / mod;;
        unit = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (temp < 1) {
            return new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit ;
        }

        fileSize = temp;
        temp = fileSize / mod;
        unit = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (temp < 1) {
            return  new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
        }

        fileSize = temp;
        temp = fileSize / mod;
        unit = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (temp < 1) {
            return new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
        }

        fileSize = temp;
        unit = StringDecoder.decode(new byte[]{}, new byte[]{});

        return new BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
    }

    //获取缓存大小
    public String getCacheSize(Application context) {
        try {
            long size = getFolderSize(new File(context.getCacheDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{})));
            return formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    //清除磁盘缓存
    public boolean clearDiskCache2(final Application context) {
        try {
            // On the main thread the clear runs on a new thread, and true is returned before it
            // finishes. On any other thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean clearMemoryCache(Application context) {
        try {
            // Called from any other thread, it clears nothing and returns false.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //删除缓存数据
    public boolean clearCacheFolder(Application context){
        // Targets the same folder whose size getCacheSize reports, and also removes the folder
        // itself once it is empty.
        return  deleteRecursively(context.getCacheDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}),true);
    }



}
