/*
 * Copies each key of src that dest lacks into dest and leaves existing dest values untouched. Date
 * values are written as strings formatted with Locale.CHINA, except under one specific key, where
 * the Date is copied unchanged.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.util.TimeUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 从一个 JSON 实例拷贝另外一个 JSON 实例丢失的节点
 */
public class JsonMerger {

    /**
     * 把 dest 中不存在的属性从 src 拷贝过来，Date 类型的值（特定键除外）格式化为字符串
     *
     * @param src  源
     * @param dest 目标
     */
    public static void mergeMissing(final JSONObject src, JSONObject dest) {
        try {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // 如果已经有该属性了，需要忽略
                if (dest.has(key)) {
                    continue;
                }

                Object object = src.get(key);
                // 特定键之外的 Date 值格式化后写入
                if ((object instanceof Date) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
                    String format = TimeUtils.formatDate((Date) object, Locale.CHINA);
                    dest.put(key, format);
                    continue;
                }

                dest.put(key, object);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }
}
