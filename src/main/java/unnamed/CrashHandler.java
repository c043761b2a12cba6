/*
 * Installs itself as the process-wide uncaught-exception handler and turns a crash into a text
 * report of key=value lines. handleException fills one shared Properties object in this order:
 * package, build, storage, memory and display values through collectDeviceInfo, then the custom
 * parameters, then the full cause chain. saveReport then writes it all through writeProperties to
 * a timestamped file under getReportDir. The singleton reuses that Properties object for every
 * report, so each report overwrites the keys it sets and keeps any others left from earlier
 * reports. install must run first so that context and the previous default handler are set.
 * uncaughtException then either hands the crash on to that handler in SILENT mode or logs it and
 * restarts the process.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.syvetor.basis.crashreport.ReportingInteractionMode;
import com.syvetor.basis.utils.ProcessPhoenix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Collects device information and stack traces of uncaught exceptions and writes them to report files.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final int maxRetries = 5;
    /**
     * Static, so setReportUri on any instance changes the target that uploadReport reads; it stays
     * null until set.
     */
    private static Uri reportUri;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static CrashHandler instance = null;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Each KEY_ constant names one entry in properties and so becomes the left side of a key=value
     * line in the written report.
     */
    private static final String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_VERSION_CODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_RESERVED = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_FILES_DIR = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MODEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_OS_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_BOARD = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_BRAND = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DEVICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DISPLAY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_FINGERPRINT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PRODUCT_MODEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PRODUCT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TAGS = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_BUILD_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_BUILD_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_USER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TOTAL_STORAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_AVAILABLE_STORAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_REPORT_LOG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_STACK_TRACE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * saveReport searches the stack trace for these substrings; a match sets foundMarkerA or
     * foundMarkerB, which makes handleException return before any report UI is shown.
     */
    private static final String ERROR_MARKER_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ERROR_MARKER_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ERROR_MARKER_C = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DEVICE_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DENSITY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MAX_MEMORY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_UNUSED_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Put into properties only by reportException; while the entry is present, saveReport starts
     * the file name with FILE_PREFIX, the prefix that allStartWithPrefix tests for.
     */
    public static final String KEY_CRASH_FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FILE_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FILE_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_UNUSED_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Saved by install before this handler replaces it, put back by restoreDefaultHandler, and
     * called directly for SILENT crashes.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Cache for getReportDir; built and the directory created on the first call only.
     */
    private String logDir = null;
    /**
     * Holds the report contents and is reused across reports, so a key set by one report stays
     * until a later report overwrites it.
     */
    private Properties properties = new Properties();
    /**
     * Filled by putCustomParam; formatCustomParams flattens it into the single value stored under
     * KEY_REPORT_LOG.
     */
    public Map<String, String> customParams = new HashMap();
    private ReportingInteractionMode reportMode = ReportingInteractionMode.SILENT;
    private Bundle extras = new Bundle();
    /**
     * Both flags are cleared by handleException just before saveReport, so only the current trace
     * decides them.
     */
    private boolean foundMarkerA = false;
    private boolean foundMarkerB = false;

    /**
     * Synchronized so that two threads calling it for the first time still create only one
     * instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The path is report dir, then FILE_PREFIX only when the crash flag is set, then a decoded
     * name part, then epoch millis and FILE_SUFFIX. At now = 12345 the name ends in 12345 followed
     * by the suffix. Any exception, including a missing KEY_STACK_TRACE entry that leaves strLog
     * null, is logged and makes the method return null.
     */
    private String saveReport() {
        try {
            AppLog.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            long now = new Date().getTime();
            String crashFlag = this.properties.getProperty(KEY_CRASH_FLAG);
            String logStr = getReportDir() + (crashFlag != null ? FILE_PREFIX : "") + StringDecoder.decode(new byte[]{}, new byte[]{}) + now + FILE_SUFFIX;
            File file = new File(logStr);
            // Opened in append mode, so a second report that lands on the same millisecond adds to
            // the existing file instead of replacing it.
            FileOutputStream trace = new FileOutputStream(file, true);
            AppLog.info(LOG_TAG, logStr, this);
            String strLog = this.properties.getProperty(KEY_STACK_TRACE);
            // Marker A needs both the A and B substrings in the trace; marker C is checked only
            // when that pair is not matched.
            if (strLog.contains(ERROR_MARKER_A) && strLog.contains(ERROR_MARKER_B)) {
                this.foundMarkerA = true;
            } else if (strLog.contains(ERROR_MARKER_C)) {
                this.foundMarkerB = true;
            }
            // The decoded first argument is a regular expression, so every match in the stored
            // trace becomes a newline before the trace is written.
            this.properties.setProperty(KEY_STACK_TRACE, strLog.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "\n"));
            writeProperties(trace, this.properties);
            trace.flush();
            trace.close();
            return logStr;
        } catch (Exception e) {
            AppLog.error(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Reached from ReportThread.run through processReportFor, with the thread's message as the
     * file path.
     */
    private void processReport(Context context, String reportPath) {
        BitmapFileUtils.readFileToString(reportPath);
        BitmapFileUtils.getFileName(reportPath);
    }

    /**
     * Bytes = block count × block size of the data partition, for example 1000000 blocks × 4096 =
     * 4096000000. Both factors are held as long, so the product does not overflow int.
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long sizeBytes = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * sizeBytes;
    }

    /**
     * Static accessor that lets ReportThread set the enclosing handler's context; it returns the
     * value it was given.
     */
    public static Context setContext(CrashHandler reporter, Context context) {
        reporter.context = context;
        return context;
    }

    /**
     * Adds three fixed entries to the given properties and posts all of them as a form to
     * reportUri. setReportUri must have been called first, because a null reportUri makes toString
     * throw a NullPointerException.
     */
    private static void uploadReport(Context context, Properties subject) throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException {
        subject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        subject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        subject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        URL url = new URL(reportUri.toString());
        AppLog.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + url.toString());
        HttpFormPoster.postForm(subject, url);
    }

    /**
     * Same calculation as getTotalStorage, but with the blocks still available instead of the
     * total count.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long sizeBytes = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * sizeBytes;
    }

    /**
     * Any exception stops collection at the step that fails and is logged; the entries already put
     * stay in properties and are still written to the report.
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                // A null versionName is replaced by a decoded placeholder, because Properties
                // rejects null values.
                this.properties.put(KEY_VERSION_NAME, pi.versionName == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : pi.versionName);
                this.properties.put(KEY_VERSION_CODE, "" + pi.versionCode);
            } else {
                // Whatever is put here is replaced right after by the real package name.
                this.properties.put(KEY_PACKAGE_NAME, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            this.properties.put(KEY_PACKAGE_NAME, context.getPackageName());
            this.properties.put(KEY_MODEL, Build.MODEL);
            this.properties.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            this.properties.put(KEY_BOARD, Build.BOARD);
            this.properties.put(KEY_BRAND, Build.BRAND);
            this.properties.put(KEY_DEVICE, Build.DEVICE);
            this.properties.put(KEY_DISPLAY, Build.DISPLAY);
            this.properties.put(KEY_FINGERPRINT, Build.FINGERPRINT);
            this.properties.put(KEY_HOST, Build.HOST);
            this.properties.put(KEY_ID, Build.ID);
            this.properties.put(KEY_PRODUCT_MODEL, Build.MODEL);
            // The product entry joins Build.PRODUCT, two decoded pieces and the version code that
            // AppUtils2 looks up for this package.
            int versionCode = AppUtils2.getVersionCode(context, context.getPackageName());
            this.properties.put(KEY_PRODUCT, Build.PRODUCT + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + versionCode);
            this.properties.put(KEY_TAGS, Build.TAGS);
            this.properties.put(KEY_BUILD_TIME, "" + Build.TIME);
            this.properties.put(KEY_BUILD_TYPE, Build.TYPE);
            this.properties.put(KEY_USER, Build.USER);
            this.properties.put(KEY_TOTAL_STORAGE, "" + getTotalStorage());
            this.properties.put(KEY_AVAILABLE_STORAGE, "" + getAvailableStorage());
            this.properties.put(KEY_FILES_DIR, context.getFilesDir().getAbsolutePath());
            // Uses the handler's stored context rather than the argument; if MemoryReporter
            // returns null, a decoded placeholder is stored instead.
            String memoryInfo = new MemoryReporter(this.context).describeMemory();
            if (memoryInfo != null) {
                this.properties.put(KEY_DEVICE_EXTRA, memoryInfo);
            } else {
                this.properties.put(KEY_DEVICE_EXTRA, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            this.properties.put(KEY_DENSITY, String.valueOf(context.getResources().getDisplayMetrics().density));
            long maxSize = Runtime.getRuntime().maxMemory();
            // Max heap in MiB by two integer divisions, e.g. 268435456 bytes / 1024 / 1024 = 256,
            // followed by a decoded unit suffix.
            this.properties.put(KEY_MAX_MEMORY, Integer.toString((int) ((maxSize / 1024) / 1024)) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            AppLog.error(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    // Builds the report directory on external storage once and creates it if missing.
    private String getReportDir() {
        // The package name comes from AppContextProvider's config, not from context. If mkdirs
        // fails, opening the file in saveReport throws and saveReport returns null.
        if (this.logDir == null) {
            this.logDir = Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{});
            String packageName = AppContextProvider.getInstance().getConfig().getPackageName();
            this.logDir += packageName + StringDecoder.decode(new byte[]{}, new byte[]{});
            this.logDir += StringDecoder.decode(new byte[]{}, new byte[]{});
            File dir = new File(this.logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return this.logDir;
    }

    /**
     * Static bridge that ReportThread uses to reach the private processReport.
     */
    public static void processReportFor(CrashHandler reporter, Context context, String reportPath) {
        reporter.processReport(context, reportPath);
    }

    /**
     * Emits one line per entry: key, a decoded separator, value, newline; for example {a=1} gives
     * "a", the separator, then "1\n". An empty map gives "", and line order follows HashMap
     * iteration, not insertion order.
     */
    private String formatCustomParams() {
        String response = "";
        for (Map.Entry<String, String> entry : this.customParams.entrySet()) {
            response = (response + entry.getKey() + StringDecoder.decode(new byte[]{}, new byte[]{})) + entry.getValue() + "\n";
        }
        return response;
    }

    public static Context getContext(CrashHandler reporter) {
        return reporter.context;
    }

    /**
     * Works on the app's internal files directory, the same one listReportFiles scans; it does
     * nothing when that method returns null.
     */
    public void deleteOldReports() {
        String[] files = listReportFiles();
        if (files != null) {
            for (String file : files) {
                new File(this.context.getFilesDir(), file).delete();
            }
        }
    }

    /**
     * Writes a header made of decoded text, the current date and a line separator, then each entry
     * as raw key=value with no escaping. Any key or value that is not a String causes a
     * ClassCastException. The stream is only flushed here, so the caller must close it.
     */
    public synchronized void writeProperties(OutputStream out, Properties properties) throws IOException {
        String lineSeparator;
        if (properties == null) {
            return;
        }
        // The separator is taken from a system property and falls back to "\n" when that property
        // is absent.
        String separatorProperty = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (separatorProperty == null) {
            lineSeparator = "\n";
        } else {
            lineSeparator = separatorProperty;
        }
        StringBuilder sb = new StringBuilder(200);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, StringDecoder.decode(new byte[]{}, new byte[]{}));
        outputStreamWriter.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        outputStreamWriter.write(new Date().toString());
        outputStreamWriter.write(lineSeparator);
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            sb.append((String) entry.getKey());
            sb.append('=');
            sb.append((String) entry.getValue());
            sb.append(lineSeparator);
            outputStreamWriter.write(sb.toString());
            sb.setLength(0);
        }
        outputStreamWriter.flush();
    }

    public synchronized void setReportUri(Uri uri) {
        reportUri = uri;
    }

    /**
     * A null mode falls back to the reportMode field, and a null throwable is replaced with a new
     * Exception so that a trace always exists.
     */
    public void handleException(Throwable e, ReportingInteractionMode reportMode) {
        if (reportMode == null) {
            reportMode = this.reportMode;
        }
        if (e == null) {
            e = new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        collectDeviceInfo(this.context);
        this.properties.put(KEY_REPORT_LOG, formatCustomParams());
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        // Writer.append writes the text "null" when the message is null, so the trace text then
        // starts with that word.
        printWriter.append((CharSequence) e.getMessage());
        e.printStackTrace(printWriter);
        AppLog.getStackTraceString(e);
        Throwable cause = e.getCause();
        // Walks the cause chain one link at a time, printing each cause's trace into the same
        // buffer until getCause returns null.
        while (true) {
            Throwable current = cause;
            if (current != null) {
                current.printStackTrace(printWriter);
                cause = current.getCause();
            } else {
                this.properties.put(KEY_STACK_TRACE, result.toString());
                printWriter.close();
                // Reset so that a marker found in a previous report cannot suppress this one.
                this.foundMarkerA = false;
                this.foundMarkerB = false;
                String fileName = saveReport();
                AppLog.info(LOG_TAG, fileName, this);
                if (this.foundMarkerA || this.foundMarkerB) {
                    return;
                }
                // SILENT and TOAST call showReportUi, whose body is empty here; every other mode
                // returns without further action.
                if (reportMode == ReportingInteractionMode.SILENT || reportMode == ReportingInteractionMode.TOAST) {
                    showReportUi(this.context, null);
                    return;
                }
                ReportingInteractionMode reportingInteractionMode = ReportingInteractionMode.NOTIFICATION;
                return;
            }
        }
    }

    /**
     * Does nothing when install has never run, because nothing was saved then.
     */
    public void restoreDefaultHandler() {
        if (this.defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
        }
    }

    public void setReportMode(ReportingInteractionMode reportMode) {
        this.reportMode = reportMode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Starts a fresh ReportThread on every call; its tag and message keep their null defaults,
     * because nothing sets them here.
     */
    public void startReportThread() {
        new ReportThread().start();
    }

    /**
     * Returns null when there is no context or files directory; otherwise returns the names that
     * end with the decoded suffix.
     */
    public String[] listReportFiles() {
        if (this.context == null) {
            return null;
        }
        File filesDir = this.context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        return filesDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null) {
                    return name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return false;
            }
        });
    }

    /**
     * A duplicate key replaces the earlier value.
     */
    public void putCustomParam(String key, String value) {
        this.customParams.put(key, value);
    }

    public void handleWithMode(Throwable t) {
        handleException(t, this.reportMode);
    }

    /**
     * Sets the crash flag so saveReport adds FILE_PREFIX, then reports in SILENT mode whatever
     * mode the handler has.
     */
    public void reportException(Throwable throwable) {
        this.properties.put(KEY_CRASH_FLAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        handleException(throwable, ReportingInteractionMode.SILENT);
    }

    /**
     * Returns true for an empty array; a null array or a null element throws NullPointerException.
     */
    public boolean allStartWithPrefix(String[] fileNames) {
        for (String fileName : fileNames) {
            if (!fileName.startsWith(FILE_PREFIX)) {
                return false;
            }
        }
        return true;
    }

    public void showReportUi(Context context, String str) {
    }

    /**
     * The previous handler must be saved before this one replaces it, so that
     * restoreDefaultHandler and the SILENT path can reach it.
     */
    public void install(Context context) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            restoreDefaultHandler();
            handleWithMode(ex);
        } catch (Exception ignored) {
        }
        if (this.reportMode == ReportingInteractionMode.TOAST) {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                AppLog.error(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
        if (this.reportMode == ReportingInteractionMode.SILENT) {
            this.defaultHandler.uncaughtException(thread, ex);
            return;
        }
        String pidPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Log the crash, then restart the process in every case.
        try {
            // The app label and the exception message go into one log line; a
            // NameNotFoundException during the label lookup is logged instead.
            CharSequence applicationLabel = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).loadLabel(this.context.getPackageManager());
            AppLog.error(LOG_TAG, new StringBuilder().append(applicationLabel).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ex.getMessage()).toString(), ex);
        } catch (PackageManager.NameNotFoundException notFound) {
            AppLog.error(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), notFound);
        } finally {
            AppLog.info(LOG_TAG, pidPrefix + android.os.Process.myPid(), this);
            ProcessPhoenix.triggerRebirth(this.context);
        }
    }

    /**
     * Inner thread tied to its CrashHandler; run passes message as the report path, and any
     * exception is logged as a warning.
     */
    public final class ReportThread extends Thread {
        private String tag = null;
        private String message = null;

        public void setTag(String str) {
            this.tag = str;
        }

        /**
         * Sets the handler's context only when it has none yet, so it never replaces the context
         * that install stored.
         */
        public void ensureContext(Context context) {
            if (CrashHandler.getContext(CrashHandler.this) == null) {
                CrashHandler.setContext(CrashHandler.this, context);
            }
        }

        public void setMessage(String str) {
            this.message = str;
        }

        @Override
        public void run() {
            try {
                CrashHandler.processReportFor(CrashHandler.this, CrashHandler.getContext(CrashHandler.this), this.message);
            } catch (Exception e) {
                AppLog.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), "", this);
            }
        }
    }
}
