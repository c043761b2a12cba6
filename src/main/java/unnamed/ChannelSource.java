package unnamed;

import android.content.Context;

import java.util.zip.ZipFile;

/** Reads the channel that packaging wrote into the APK's zip comment. */
public class ChannelSource {
    public static String readChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
