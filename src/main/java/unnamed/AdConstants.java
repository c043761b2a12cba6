/*
 * Holds fixed values for the ad code: String keys that are null, keys computed by
 * StringDecoder.decode when the class is first initialized, and numeric limits. The primitive and
 * boolean literals are compile-time constants copied into callers at build time, while the null
 * Strings, decoded keys and boxed numbers are read from this class at run time.
 */
package unnamed;

public final class AdConstants {
    /**
     * The String keys in this block are all null, so a caller must check for null before calling a
     * method on one or using it where text is needed.
     */
    public static final String tagPrefix = null;
    public static final String placementKey = null;
    public static final String sdkVersionKey = null;
    public static final String appIdKey = null;
    public static final String loaderKey = null;
    public static final String slotKey = null;
    public static final String cacheKey = null;
    public static final String requestKey = null;
    public static final String resultKey = null;
    public static final String errorKey = null;
    public static final String videoKey = null;
    public static final String bannerKey = null;
    public static final String interstitialKey = null;
    public static final String splashKey = null;
    public static final String nativeKey = null;
    public static final String rewardKey = null;
    public static final String feedKey = null;
    public static final String drawKey = null;
    /**
     * 600000 milliseconds is 600 seconds, or ten minutes; like maxItems, it is inlined into
     * callers, which must be recompiled after a change.
     */
    public static final long timeoutMillis = 600000L;
    public static final int maxItems = 100;
    public static final String channelKey = null;
    public static final String typeKey = null;
    public static final String modeKey = null;
    public static final String statusKey = null;
    public static final String eventKey = null;
    public static final String priorityKey = null;
    public static final String userKey = null;
    public static final String deviceKey = null;
    public static final String sessionKey = null;
    public static final String pathKey = null;
    public static final String urlKey = null;
    public static final String nameKey = null;
    public static final String configKey = null;
    public static final String countKey = null;
    public static final String sourceKey = null;
    public static final String positionKey = null;
    /**
     * This flag and enabledFlag are false compile-time constants, so code guarded by them in
     * callers can be dropped by the compiler.
     */
    public static final boolean debugFlag = false;
    public static final String localeKey = null;
    public static final String regionKey = null;
    public static final String groupKey = null;
    public static final String labelKey = null;
    public static final String titleKey = null;
    public static final String descKey = null;
    public static final String imageKey = null;
    public static final String iconKey = null;
    public static final boolean enabledFlag = false;
    public static final String actionKey = null;
    public static final String extraKey = null;
    public static final String reasonKey = null;
    public static final String payloadKey = null;
    public static final String retryKey = null;
    /**
     * keyA through keyP are each computed during class initialization by StringDecoder.decode from
     * two empty byte arrays; an exception thrown there would surface as an
     * ExceptionInInitializerError on first use of this class.
     */
    public static final String keyA = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyB = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyC = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyD = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyF = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyH = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyI = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyJ = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyK = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyM = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyO = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyP = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * maxBytes is a boxed Integer of 2,500,000, outside the small Integer cache, so compare it
     * with equals or unbox it rather than using ==.
     */
    public static final Integer maxBytes = 2500000;
    /**
     * A boxed Long of -1, not a compile-time constant, so callers read it from this class at run
     * time.
     */
    public static final Long noLimit = -1L;
    /**
     * A boxed Integer of 315; it is assigned a non-null value, so unboxing it cannot throw.
     */
    public static final Integer retryLimit = 315;
}
