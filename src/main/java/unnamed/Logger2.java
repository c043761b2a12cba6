/*
 * Writes debug messages to Android's Log under one tag, which is decoded once when the class is
 * initialized.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具类。
 * 提供带条件的调试日志输出
 */
public class Logger2 {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     *  支持条件过滤：当条件为true时输出，否则静默
     * @param msg 日志内容
     * @param condition 输出条件
     */
    public static void logIf(String msg, boolean condition) {
        // When condition is false, the message is dropped without reaching Log.d.
        if (condition) {
            logDebug(msg);
        }
    }

    public static void logDebug(String msg) {
        Log.d(logTag, msg);
    }

}
