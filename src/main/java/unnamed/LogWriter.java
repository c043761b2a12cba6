/*
 * Writes crash details to a log file in debug builds. initCrashReport registers a
 * CrashReportHelper callback; when DebugConfig.isDebug() is true, it joins error type, message and
 * stack with newlines and sends them to writeToDownloads on Android 10 (Q) and later, or to
 * writeToExternalStorage before that. Both paths start a new file named with the current
 * millisecond time and write a header, the current Date and the message.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class LogWriter {
    private static final int BUFFER_SIZE = 512 * 1024;

    /**
     * Holder idiom: the JVM runs this class's static initializer only when the class is first
     * touched, so INSTANCE is built lazily and exactly once without locking.
     */
    public static class LogWriterHolder {
        private static final LogWriter INSTANCE = new LogWriter();

        private LogWriterHolder() {}

        public static LogWriter getInstance() {
            return INSTANCE;
        }
    }

    public static LogWriter getInstance() {
        return LogWriterHolder.getInstance();
    }

    /**
     * Writes directly to a file under the external storage root. Each call produces a separate
     * file whose name carries the millisecond timestamp, and any exception ends the write without
     * reaching the caller.
     */
    private void writeToExternalStorage(String msg) {
        try {
            String externalDirectory = Environment.getExternalStorageDirectory() + File.separator + DeviceInfo2.infoText42 +
                    File.separator + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            File file = new File(externalDirectory);
            // createOrExistsFile also creates any missing parent directories, so the
            // FileOutputStream below can open the file on a first run.
            FileUtils.createOrExistsFile(file);
            //追加到日志的尾部
            FileOutputStream fos = new FileOutputStream(file, true);
            msg = msg.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "\n");
            writeEntry(fos, msg);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Android 10+ path: creates a MediaStore entry in Downloads instead of writing a path
     * directly. dir is a relative path below Downloads, and fileName carries the millisecond
     * timestamp.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void writeToDownloads(String msg) {
        String dir = Environment.DIRECTORY_DOWNLOADS + File.separator + DeviceInfo2.infoText42 +
                File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        Exception exception;
        try {
            Uri uri = MediaStoreHelper.insertDownload(fileName, fileName,
                    dir, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null Uri means no MediaStore entry was created, so nothing is written.
            if (uri != null) {
                ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
                OutputStreamWriter writer = null;
                try {
                    writer = new OutputStreamWriter(new BufferedOutputStream(contentResolver.openOutputStream(uri)), StandardCharsets.UTF_8);
                    writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    writer.write(new Date().toString());
                    writer.write("\n");
                    writer.write(msg);
                    writer.flush();
                } catch (IOException e) {
                    // continue
                } finally {
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                    } catch (IOException e) {
                        exception = e;
                    }
                }
            }
        } catch (Exception e) {
            exception = e;
        }
    }

    /**
     * Writes one entry (header, date, line separator, message) to a stream owned by the caller. It
     * never closes that stream, so the caller must flush and close it afterwards. A null message
     * writes nothing.
     */
    private void writeEntry(OutputStream out, String msg) throws IOException {
        if (msg == null) {
            return;
        }

        String separator = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (separator == null) {
            separator = "\n";
        }

        OutputStreamWriter writer = new OutputStreamWriter(out, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(new Date().toString());
        writer.write(separator);
        writer.write(msg);
        // The writer buffers encoded characters and is never closed here, so without this flush
        // the entry could be lost when the caller closes only the underlying stream.
        writer.flush();
    }

    /**
     * Static entry points used by the crash callback; they take the instance explicitly and
     * forward to the private writers.
     */
    public static void log(final LogWriter logWriter, final String msg) {
        logWriter.writeToExternalStorage(msg);
    }

    public static void logToDownloads(final LogWriter logWriter, final String msg) {
        logWriter.writeToDownloads(msg);
    }

    /**
     * 初始化上报，调试模式下同时把附加信息写入日志文件
     */
    public void initCrashReport(String channel, String versionName, String configVersion) {
        CrashReportHelper.initCrashReport(AppHelper.getApplication(), channel,
                DeviceInfo.getComponentId(AppHelper.getApplication()),
                Build.MODEL, versionName, configVersion, DebugConfig.isDebug(), new CrashReportHelper.ExtraInfoProvider() {
                    @Override
                    public Map<String, String> buildExtraInfo(int crashType, String errorType, String errorMessage, String stacks) {
                        // Only debug builds write a file, and the version check picks MediaStore
                        // on Q and later. The callback returns null instead of an extra-info map.
                        if (DebugConfig.isDebug()) {
                            String msg = errorType + "\n" + errorMessage + "\n" + stacks + "\n";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                logToDownloads(LogWriter.this, msg);
                            } else {
                                log(LogWriter.this, msg);
                            }
                        }
                        return null;
                    }
                });
    }
}
