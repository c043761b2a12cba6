/*
 * Writes debug log entries to per-day directories on external storage through one shared instance.
 * logEvent and logIfOverThreshold first drop sources whose extracted tag is in blockedTags. Then,
 * only when DebugConfig is enabled, they format a message and pass it to logWarning or logInfo,
 * which differ only in the category they give writeAsync. writeAsync works on a background thread:
 * it has prepareDirectory prune the log root to its three most recently modified entries and
 * create the day folder, then writes the content to a file named from the tag and the time.
 */
package unnamed;

import android.os.Environment;

import com.syvetor.basis.utils.date.DateStyle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 将调试日志异步写入外部存储中按日期划分的目录
 */

public class LogFileManager {

    /**
     * Tags whose events are never logged. The set is filled once in the static initialiser and
     * only read afterwards.
     */
    private static final Set<String> blockedTags = new HashSet<>();

    static {
        blockedTags.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        blockedTags.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        blockedTags.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * logIfOverThreshold logs only when the value read from the JSON is at least this. For
     * example, 499 is skipped and 500 is logged.
     */
    public static final int MAX_LOG_THRESHOLD = 500;

    private LogFileManager() {
    }

    /**
     * INSTANCE is created the first time getInstance touches this holder class, and class
     * initialisation guarantees a single instance across threads.
     */
    public static class SingletonHolder {
        private static final LogFileManager INSTANCE = new LogFileManager();

        private SingletonHolder() {
        }
    }

    public static LogFileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Checks blockedTags before DebugConfig, so blocked sources are skipped even when debug is on.
     * json must be non-null because toString is called on it.
     */
    public void logEvent(String source, String detail, JSONObject json) {
        String tag = extractTag(source);
        if (blockedTags.contains(tag)) {
            return;
        }
        if (DebugConfig.isEnabled()) {
            logWarning(source,
                    String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), source, detail, json.toString()));
        }
    }

    public void logIfOverThreshold(String source, String detail, JSONObject json) {
        String tag = extractTag(source);
        if (blockedTags.contains(tag)) return;
        // optInt returns 0 when the key is missing or not numeric, so such JSON stays below
        // MAX_LOG_THRESHOLD and is not logged.
        int value = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (value >= MAX_LOG_THRESHOLD) {
            if (DebugConfig.isEnabled()) {
                logInfo(source,
                        String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), source, detail, value));
            }
        }
    }

    public void logInfo(String source, String content) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), source, content);
    }

    public void logWarning(String source, String content) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), source, content);
    }

    private void writeAsync(String category, String source, String content) {
        // The write happens off the caller's thread, so logInfo and logWarning return before the
        // content reaches disk.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String tag = buildTag(category, source);
                // The day folder is named from ServerTimeClock, whereas the time in the file name
                // comes from System.currentTimeMillis.
                String day = DateUtils2.formatDateByStyle(new Date(ServerTimeClock.getInstance().currentTimeMillis()), DateStyle.YYYY_MM_DD);
                String logDir = prepareDirectory(day);
                // prepareDirectory returns null only when the root cannot be listed; in that case
                // nothing is written.
                if (logDir != null) {
                    String now = DateUtils2.formatDateByStyle(new Date(System.currentTimeMillis()), DateStyle.HH_MM_SS_MERGE);
                    String target = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, now);
                    // The formatted name is cleaned by sanitizeName before it is joined onto
                    // logDir.
                    target = sanitizeName(target);
                    String path = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), logDir, target);
                    FileUtils2.writeTextFile(path, content, false);
                }
            }
        });
    }

    /**
     * Creates the log root if it is absent, deletes all but its three most recently modified
     * entries, and returns the path of the day folder, creating that folder when it is missing.
     */
    private String prepareDirectory(String day) {
        String root = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.getExternalStorageDirectory());
        File baseDir = new File(root);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File[] files = baseDir.listFiles();
        if (files == null) return null;
        // 按修改时间升序排序,只保留最新的 3 个
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The comparator returns the sign of the long difference rather than the
                // difference itself, which could not be returned as an int without truncation.
                long diff = first.lastModified() - second.lastModified();
                if (diff > 0L) {
                    return 1;
                }
                if (diff == 0L) {
                    return 0;
                }
                return -1;
            }
        });
        int filesLength = files.length;
        // Example: with 5 entries, temp is 2, so the two oldest entries at indices 0 and 1 are
        // deleted recursively. The day folder is created only after this step, so a newly created
        // folder is not counted in this pruning.
        if (filesLength > 3) {
            int temp = filesLength - 3;
            for (int i = 0; i < temp; i++) {
                FileUtils2.deleteRecursive(files[i].getAbsolutePath());
            }
        }
        File currentDate = new File(root + StringDecoder.decode(new byte[]{}, new byte[]{}) + day);
        if (!currentDate.exists() && currentDate.mkdirs()) {
            return currentDate.getAbsolutePath();
        }
        return currentDate.getAbsolutePath();
    }

    /**
     * Joins the prefix, a decoded separator and a slice of source. The slice starts 5 characters
     * past the start marker. When either decoded marker is absent from source, the whole source is
     * used instead.
     */
    private String buildTag(String prefix, String source) {
        int start = source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String suffix;
        if (start != -1) {
            int end = source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((end != -1)) {
                suffix = source.substring(start + 5, source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                suffix = source;
            }
        } else {
            suffix = source;
        }
        return prefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix;
    }

    /**
     * Works like buildTag, but the slice starts 6 characters past the marker, and it returns null
     * instead of the whole source when a marker is missing.
     */
    private String extractTag(String source) {
        int start = source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (start != -1) {
            int end = source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((end != -1)) {
                return source.substring(start + 6, source.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * replaceAll treats its first argument as a regular expression, so every match of the decoded
     * pattern in the name becomes the decoded replacement.
     */
    private String sanitizeName(String name) {
        return name.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
