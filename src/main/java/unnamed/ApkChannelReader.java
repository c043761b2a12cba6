/*
 * Resolves the app's distribution channel as a numeric string, and stores a chosen channel code in
 * the default shared preferences. In debug builds getChannel reads the channel from
 * PropertyStorage. Otherwise it returns the memoized static channel, then tries ChannelSource,
 * then falls back to scanning the installed APK's zip entries for one whose name starts with a
 * decoded prefix. The matched entry name is cached in channelCache and split by a decoded
 * separator, and its second piece becomes the channel. A result that does not parse as an int is
 * replaced by defaultChannel.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelReader {

    /**
     * Holds the last matching APK entry name, or "" after a scan that matched nothing, so later
     * calls skip reopening the APK.
     */
    private static String channelCache;

    /**
     * In release builds a non-empty value ends getChannel at once, skipping both the lookup and
     * the numeric check.
     */
    public static String channel;

    /**
     * Preference key under which saveChannelCode writes and loadStoredChannel reads the int code.
     */
    private static final String channelKey =
            StringDecoder.decode(new byte[]{},
        new byte[]{});
    private static int defaultChannel = DeviceInfo2.infoCode02;

    /**
     * set channel
     *
     * @param channel -1 = default
     */
    public static void setChannel(Context context, int channel) {
        // -1 selects defaultChannel; any other value, negatives included, is stored as given.
        if (channel == -1) {
            saveChannelCode(context, defaultChannel);
        } else {
            saveChannelCode(context, channel);
        }
    }

    /**
     * get channel
     */
    public static String getChannel(Context context) {
        // Debug builds re-read PropertyStorage on every call and never use the memoized value,
        // ChannelSource or the APK.
        if (DebugConfig.isDebug()) {
            channel = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), "");
        } else {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            channel = ChannelSource.readChannel(context);
            if (TextUtils.isEmpty(channel)) {
                // readChannelFromApk always leaves channelCache non-null through its finally
                // block, so the split below has a string to work on.
                if (channelCache == null) {
                    readChannelFromApk(context);
                }
                String[] ret = channelCache.split(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                channel = "";
                // A name that splits into three pieces yields the middle one. A name without the
                // separator gives one piece, leaves channel empty, and then fails parsing and
                // becomes defaultChannel.
                if (ret.length >= 2) {
                    channel = ret[1];
                }
            }
        }
        // 获取到的channel不是数字，赋值为defaultChannel
        try {
            // The parse only validates; its result is discarded and the string is returned as it
            // was, so "007" stays "007".
            Integer.parseInt(channel);
        } catch (Exception e) {
            channel = String.valueOf(defaultChannel);
        }

        return channel;
    }

    private static void saveChannelCode(Context context, int channel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putInt(channelKey, channel);
        editor.apply();
    }

    /**
     * Read the channel information from APK
     */
    private static synchronized void readChannelFromApk(Context context) {
        // sourceDir is the path of the installed APK, opened here as a zip archive.
        String apkPath = context.getApplicationInfo().sourceDir;
        String key = StringDecoder.decode(new byte[]{},
                new byte[]{});

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries(); //Returns an enumeration of the entries
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                // An entry name containing this decoded marker ends the scan by throwing; the
                // catch only logs, so channelCache keeps any earlier match.
                if (entryName.contains(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    throw new Exception(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                // Later matches overwrite earlier ones, so when several entries match, the last
                // one in zip order wins.
                if (entryName.startsWith(key)) {
                    channelCache = entryName;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile !=null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channelCache == null) {
                //Set a channel value, avoid subsequent unnecessary unzip apk operation
                channelCache = "";
            }
        }
    }

    /**
     * Returns the code saved by setChannel, or defaultChannel when none was stored.
     */
    private static int loadStoredChannel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(channelKey, defaultChannel);
    }
}
