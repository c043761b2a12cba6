package unnamed;

import android.os.Build;

/** The phone's system build, named by its maker. */
public class RomInfo {
    public static final String romType = Build.MANUFACTURER;
}
