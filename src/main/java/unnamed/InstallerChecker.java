/*
 * Classifies where the app came from and what device it runs on by comparing three inputs against
 * constants from StringDecoder: the channel string from ApkChannelReader, RomInfo.romType and
 * Build.MANUFACTURER. Every channel check reads the channel afresh through getChannel and uses
 * case-sensitive equals. The three target fields and the twelve-entry knownInstallers list are
 * decoded once during class initialization, while the store-set methods decode their eight
 * candidates on each call. isKnownInstaller chains the list lookup with all five store-set checks.
 * isTrustedEnvironment requires a supported ROM, a stored flag from AppStateManager, store set D
 * and the manufacturer check to hold together.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers never create an instance; the shared state is the static
 * fields built once when the class loads.
 */
public class InstallerChecker {
    /**
     * Decoded once at class load; isFromPrimaryInstaller compares the channel with it, and
     * getKnownInstallers returns it as the second list entry.
     */
    public static final String targetInstallerA =
        StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        );
    /**
     * Compared by isFromTertiaryInstaller, which calls equals on this constant so a null channel
     * yields false.
     */
    public static final String targetInstallerC =
        StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        );
    /**
     * Compared by isFromSecondaryInstaller in the same null-tolerant way as the tertiary check.
     */
    public static final String targetInstallerB =
        StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        );
    /**
     * Filled by the static block below, which must stay after this declaration so the list already
     * exists when its adds run. Duplicates are allowed, and contains scans linearly with
     * case-sensitive equals.
     */
    private static final List<String> knownInstallers = new ArrayList<>();

    /**
     * Reads the channel once and tests it against eight decoded candidates. The || chain
     * short-circuits, so decoding stops at the first match, and any match returns true. Because
     * equals is called on the channel, a null channel would throw NullPointerException rather than
     * return false; the other store-set methods share this.
     */
    public static boolean isFromStoreSetA(Context context) {
        String channel = ApkChannelReader.getChannel(context);
        if (channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )) || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{})))
        {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
            String message = key + channel;
            return true;
        }
        return false;
    }

    static {
        // Twelve entries are added in order. isKnownInstaller checks membership here before any
        // store-set test, so a channel found in this list returns true without running the
        // eight-way comparisons.
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        knownInstallers.add(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Comparing from the constant side keeps this check from throwing when getChannel gives null;
     * the result is then simply false.
     */
    public static boolean isFromSecondaryInstaller(Context context) {
        return targetInstallerB.equals(ApkChannelReader.getChannel(context));
    }

    /**
     * Here equals is called on the channel itself, so unlike the secondary and tertiary checks, a
     * null channel would raise NullPointerException.
     */
    public static boolean isFromPrimaryInstaller(Context context) {
        return ApkChannelReader.getChannel(context).equals(targetInstallerA);
    }

    /**
     * Same shape as isFromStoreSetA with its own eight candidates; isKnownInstaller calls it
     * second, right after the list lookup.
     */
    public static boolean isFromStoreSetB(Context context) {
        String channel = ApkChannelReader.getChannel(context);
        if (channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )) || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{})))
        {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
            String message = key + channel;
            return true;
        }
        return false;
    }

    /**
     * Eight-candidate check with the same short-circuit order; it is the fifth test in
     * isKnownInstaller.
     */
    public static boolean isFromStoreSetC(Context context) {
        String channel = ApkChannelReader.getChannel(context);
        if (channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )) || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{})))
        {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
            String message = key + channel;
            return true;
        }
        return false;
    }

    /**
     * The context argument is never read; the result depends only on RomInfo.romType. Each branch
     * compares a decoded constant to romType in turn and returns its paired decoded value at the
     * first match. A romType matching none of the seven branches, or a null romType, falls through
     * to the final default, since equals is called on the constants.
     */
    public static String getStoreName(Context context) {
        String romName = RomInfo.romType;
        if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        }
        return StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        );
    }

    /**
     * Returns at the first positive test in this order: list membership, then sets B, D, A, C and
     * E. Each helper reads the channel again, so a channel that matches nothing costs six
     * getChannel calls, a twelve-entry list scan and forty decodes and comparisons.
     */
    public static boolean isKnownInstaller(Context context) {
        if (knownInstallers.contains(ApkChannelReader.getChannel(context))) {
            return true;
        }
        if (isFromStoreSetB(context)) {
            return true;
        }
        if (isFromStoreSetD(context)) {
            return true;
        }
        if (isFromStoreSetA(context)) {
            return true;
        }
        if (isFromStoreSetC(context)) {
            return true;
        }
        if (isFromStoreSetE(context)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when all four conditions hold. The stored flag is read once and reused.
     * The string built before the return already calls isSupportedRom, isFromStoreSetD and
     * isManufacturerAllowed, and the return calls them again with short-circuiting. For example,
     * on an unsupported ROM the return stops at its first term, yet all three helpers have already
     * run once.
     */
    public static boolean isTrustedEnvironment(Context context) {
        boolean isStoredFalse = AppStateManager.getInstance().isStoredFalse();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String key = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        );
        String message = key + isSupportedRom() + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )
            + isStoredFalse + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )
            + isFromStoreSetD(context) + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ) + isManufacturerAllowed();
        return isSupportedRom() && isStoredFalse && isFromStoreSetD(context) && isManufacturerAllowed();
    }

    /**
     * Null-tolerant equality against targetInstallerC, the same form as the secondary check.
     */
    public static boolean isFromTertiaryInstaller(Context context) {
        return targetInstallerC.equals(ApkChannelReader.getChannel(context));
    }

    /**
     * Delegates to the config provider of the ComponentManager singleton and does not look at
     * channel, ROM or manufacturer.
     */
    public static boolean isDeviceSupported() {
        return ComponentManager.Companion.getInstance().getConfigProvider().isDeviceSupported();
    }

    /**
     * Eight-candidate check used in two places: third in isKnownInstaller, and as the third
     * required term in isTrustedEnvironment.
     */
    public static boolean isFromStoreSetD(Context context) {
        String channel = ApkChannelReader.getChannel(context);
        if (channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )) || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{})))
        {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
            String message = key + channel;
            return true;
        }
        return false;
    }

    /**
     * Last store-set check reached by isKnownInstaller, so it only runs when every earlier test
     * has failed.
     */
    public static boolean isFromStoreSetE(Context context) {
        String channel = ApkChannelReader.getChannel(context);
        if (channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            )) || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))
            || channel.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{})))
        {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
            String message = key + channel;
            return true;
        }
        return false;
    }

    /**
     * Same lookup as getStoreName, with seven romType branches and a decoded default, but it takes
     * no Context and pairs each ROM type with its own result strings.
     */
    public static String getRomName() {
        String romName = RomInfo.romType;
        if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            );
        }
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    /**
     * Exact, case-sensitive match of Build.MANUFACTURER against one decoded name, so a different
     * letter case on the device gives false.
     */
    public static boolean isManufacturerAllowed() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{})
            .equals(Build.MANUFACTURER);
    }

    /**
     * Builds a new two-element list on each call, so callers may change it without touching
     * knownInstallers. The first entry is the store name for the current ROM and the second is
     * targetInstallerA. If the two strings are equal, the value appears twice.
     */
    public static List<String> getKnownInstallers() {
        List<String> list = new ArrayList<>();
        list.add(getStoreName(AppHelper.getApplication()));
        list.add(targetInstallerA);
        return list;
    }

    /**
     * Four decoded ROM types are accepted. Any other romType, including null, returns false
     * because each comparison calls equals on the constant. isTrustedEnvironment requires this to
     * be true.
     */
    public static boolean isSupportedRom() {
        String romName = RomInfo.romType;
        if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return true;
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return true;
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return true;
        } else if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ).equals(romName))
        {
            return true;
        }
        return false;
    }
}
