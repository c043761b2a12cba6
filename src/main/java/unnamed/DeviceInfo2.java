package unnamed;

/**
 * The build's fixed product values (channel codes, product ids, names), read by the app's
 * helpers. The first commit gives none of them: an empty string or 0 means "none set".
 */
public class DeviceInfo2 {
    public static String channel = "";
    public static String prdId = "";
    public static String authInfo = "";
    public static String infoText = "";
    public static String secondaryInfoText = "";
    public static int infoCode01 = 0;
    public static int infoCode02 = 0;
    public static int infoCode03 = 0;
    public static long infoLong01 = 0L;
    public static String infoText10 = "";
    public static String infoText21 = "";
    public static String infoText26 = "";
    public static String infoText27 = "";
    public static String infoText37 = "";
    public static String infoText42 = "";
    public static String infoText45 = "";
    public static String infoText47 = "";
    public static String infoText48 = "";
    public static String infoText49 = "";
    public static String infoText54 = "";
    public static String infoText55 = "";
    public static String infoText60 = "";
    public static String infoText61 = "";
    public static String infoText62 = "";
    public static String infoText63 = "";
    public static String infoText65 = "";
    public static String infoText66 = "";
}
