/*
 * Vibrates the device through the Vibrator system service, looked up by a decoded name, either
 * with an on/off pattern or for a fixed duration.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibratePattern(Context context, long[] pattern, boolean useRepeat, int repeatIndex) {
        ((Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).vibrate(pattern, useRepeat ? repeatIndex : -1);
    }

    public static void vibrate2(Context context, long milliseconds) {
        ((Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).vibrate(milliseconds);
    }
}
