/*
 * Appends formatted log lines to a file under the Downloads folder, but only in debug mode.
 * logEvent hands each line to appendLog, which runs the write on one background thread, so lines
 * land one at a time in call order. From API 29 the file is reached through a MediaStore content
 * URI and rewritten as its old contents followed by the new line. Below 29 a plain File is
 * appended to, and it is deleted first once it grows past MAX_FILE_SIZE.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileWriter {
    /**
     * Stays null until the first appendLog call creates it.
     */
    private static ExecutorService executor;
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes; the int product fits, so nothing overflows before the
     * value is widened to long.
     */
    public static final long MAX_FILE_SIZE = 512 * 1024 * 1024;

    //缓存Buffer为512kb
    private static final int BUFFER_SIZE = 512 * 1024;

    private static void appendLog(String tag, String prefix, String swit) {
        if (executor==null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
            if (Build.VERSION.SDK_INT>=29) {
                // A null URI skips the write without any error.
                Uri insertUri = MediaStoreHelper.insertDownload(LOG_FILE_NAME, LOG_FILE_NAME, LOG_DIR_PATH, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (insertUri!=null) {
                    OutputStreamWriter bw = null;
                    InputStreamReader br = null;
                    ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
                    try {
                        InputStream is = contentResolver.openInputStream(insertUri);
                        // When the stream is null or reports MAX_FILE_SIZE or more bytes
                        // available, br stays null, so the old contents are not copied and only
                        // the new line is written.
                        if (is!=null && is.available() < MAX_FILE_SIZE) {
                            br = new InputStreamReader(is, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // "rw" keeps the old lines until they are read back and written in place ("w" empties the file first)
                        bw = new OutputStreamWriter(new BufferedOutputStream(contentResolver.openOutputStream(insertUri, "rw")), StandardCharsets.UTF_8);
                    } catch (Exception e) {
                    }
                    // If the output stream could not be opened, the line is dropped.
                    if (bw!=null) {
                        String message = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                formatTimestamp(), tag, prefix, swit);
                        try {
                            // Old contents are copied in 512 KB char chunks before the message, so
                            // the message ends up after them.
                            char[] charBuffer = new char[BUFFER_SIZE];
                            int strLen = 0;
                            if (br!=null) {
                                while (-1 != (strLen = br.read(charBuffer))) {
                                    bw.write(charBuffer, 0, strLen);
                                }
                            }
                            bw.write(message);
                        } catch (IOException e) {
                            //文件读写错误
                        } finally {
                            //关闭字节流
                            try {
                                // Closing flushes the BufferedOutputStream; without it, buffered
                                // bytes might never reach the file.
                                bw.close();
                            } catch (IOException e) {
                                //关闭输出流错误
                            }
                            if (br!=null) {
                                try {
                                    br.close();
                                } catch (IOException e) {
                                    //文件流关闭错误
                                }
                            }
                        }
                    }
                }
            } else {
                // Below API 29 the path is built directly from external storage: Downloads, then
                // infoText42, then LOG_FILE_NAME.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator +
                        DeviceInfo2.infoText42 + File.separator + LOG_FILE_NAME);
                // 先检测文件是否存在，再比较文件是否超过最大值，超过就删除
                if (file.exists() && fileSize(file) > MAX_FILE_SIZE) {
                    FileUtils.delete(file);
                }
                String message = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        formatTimestamp(), tag, prefix, swit);
                // The true flag appends, so earlier lines are kept.
                FileIOUtils.writeFileFromString(file, message, true);
            }
        });
    }

    //把当前时间戳格式化为时间字符串
    private static String formatTimestamp() {
        long time = System.currentTimeMillis();
        String fileTime = String.valueOf(time);
        // currentTimeMillis normally has 13 digits, so this branch is skipped; a 10-digit value
        // such as 1234567890 would be read as seconds and become 1234567890000.
        if (fileTime.length() < 13) {
            time = Long.valueOf(fileTime) * 1000;
        }
        // A new formatter is made on every call, so no SimpleDateFormat is shared between threads.
        SimpleDateFormat smt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Date date = new Date(time);
        return smt.format(date);
    }

    private static long fileSize(File file) {
        if (!FileUtils.isFile(file)) {
            return -1;
        } else {
            return file.length();
        }
    }

    /**
     * Does nothing outside debug mode; otherwise the write is queued and this returns at once.
     */
    public static void logEvent(String prefix, String swit) {
        if (DebugConfig.isDebug()) {
           appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}), prefix, swit);
        }
    }

    /**
     * Built once when the class loads, with the current millisecond count between a decoded prefix
     * and suffix, so every line in that run goes to the same file name.
     */
    private static final String LOG_FILE_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{}) + System.currentTimeMillis()
            + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 日志文件在sdcard中的路径
     */
    private static final String LOG_DIR_PATH = Environment.DIRECTORY_DOWNLOADS + File.separator + DeviceInfo2.infoText42 + File.separator
            + StringDecoder.decode(new byte[]{}, new byte[]{});
}
