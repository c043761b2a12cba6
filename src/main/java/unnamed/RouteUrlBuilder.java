/*
 * Builds route URLs and opens in-app routes for an Android app. Most builders look up the current
 * environment prefix through DebugConfig and DeviceInfoCollector on every call, append one of the
 * decoded path constants and any arguments, URL-encode that target, and put a decoded leading
 * string in front, so the whole target travels as one encoded parameter value. A few variants emit
 * the target twice: once encoded alone and once encoded together with a leading piece. Others
 * return raw paths, choose between constants by region or environment, or hand off to
 * RouteNavigator or ARouter instead of returning a string. All members are static, the only shared
 * state is the constants decoded when the class loads, and no call order is required.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds encoded route URLs on top of the environment-specific prefix.
 */
public class RouteUrlBuilder
{
    /**
     * Each constant is produced by StringDecoder.decode while the class initializes, in
     * declaration order. A decode call that throws fails class initialization with
     * ExceptionInInitializerError, and no method here can then be used.
     */
    public static final String webPathHome = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String webPathLogin = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Read by buildShareLogUrl as the suffix of the encoded target.
     */
    private static final String logTagShare = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathOrder = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Read by both buildPaymentUrl and buildCollectUrl, so editing it changes both URLs.
     */
    private static final String pathPayment = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathCart = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathProfile = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathCoupon = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathCollect = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathAddress = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Public, so other classes can read it too; here it is the path in buildStoreUrl, ahead of the
     * separator and id.
     */
    public static final String pathSearch = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Read by buildLoginPath, and through it by buildLoginUrl.
     */
    private static final String pathOrderDetail = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathNotice = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathHelp = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Shared by buildPhotoQuery and buildMusicQuery as the path that comes before their query
     * parameters.
     */
    private static final String queryPrefix = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathSetting = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String logTagError = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathAbout = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathMessage = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathFollow = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathRank = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathDownload = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathShare = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathUpload = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathVip = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathTopic = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathEvent = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathGift = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathBanner = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathVideo = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathPhoto = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathMusic = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathLive = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathRecord = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Used both as the search text in containsComment and as the path in buildCommentLink.
     */
    public static final String pathComment = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathRating = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String pathStore = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String logTagNetwork = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String paramFlag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String pathReport = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Appended raw in buildEventPath between the prefix and the caller's value.
     */
    private static final String paramSeparator = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Second argument to the format in buildTopicQuery, right after the environment prefix.
     */
    private static final String appName = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Returns a decoded leading string followed by the encoded form of the environment prefix plus
     * a suffix that is decoded inline rather than read from a field.
     */
    public static String buildOrderUrl()
    {
        String sb = StringDecoder.decode(new byte[]{},
                new byte[]{});

        String sb1 = (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix
                (DebugConfig.getEnvironment()))
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).toString();

        // The one-argument URLEncoder.encode uses the platform default charset, turns spaces into
        // '+' and escapes reserved characters, e.g. "a b/c" becomes "a+b%2Fc".
        return sb + java.net.URLEncoder.encode(sb1);
    }

    /**
     * Passes prefix plus a decoded suffix to RouteNavigator.openPage without URL-encoding it, with
     * null as the second argument, and returns nothing.
     */
    public static void openOrderPage()
    {
        String s = DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()) +
                StringDecoder.decode(new byte[]{},
                        new byte[]{});

        RouteNavigator.openPage(s, null);
    }

    /**
     * Uses the two-argument encode, whose charset name comes from a decoded constant; an
     * unsupported name makes it throw UnsupportedEncodingException.
     */
    public static String buildSignedUrl()
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Starts as null, so if the charset is rejected the catch only prints the stack trace and
        // StringBuilder.append adds the four characters null after the leading string instead of
        // throwing.
        String s = null;
        try {
            s = java.net.URLEncoder.encode((new StringBuilder())
                    .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                    .append(pathNotice).toString(),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return stringbuilder.append(s).toString();
    }

    /**
     * Encodes prefix plus pathProfile behind a decoded leading string.
     */
    public static String buildProfileLinkUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathProfile).toString())).toString();
    }

    /**
     * The one builder here that returns prefix, paramSeparator and s with no encoding. For s =
     * "42" the result ends in "42"; characters such as '&' or spaces in s pass through, and a null
     * s appends the text null.
     */
    public static String buildEventPath(String s)
    {
        return (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(paramSeparator).append(s).toString();
    }

    /**
     * Builds an ARouter postcard for a decoded route, attaches i and j as int extras under two
     * decoded keys, and starts it with the no-argument navigation(), so no Activity context or
     * callback is supplied.
     */
    public static void navigateWithIds(int i, int j)
    {
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{},
                new byte[]{})).withInt(StringDecoder.decode(new byte[]{},
                new byte[]{}), i).withInt(StringDecoder.decode(new byte[]{},
                new byte[]{}), j).navigation();
    }

    /**
     * Encodes prefix plus pathRating behind a decoded leading string.
     */
    public static String buildRecordUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathRating).toString())).toString();
    }

    /**
     * flag is never changed, so the first and third boolean extras are always true and the second
     * is false; s is attached as a string extra before navigation starts.
     */
    public static void navigateWithFlags(String s)
    {
        boolean flag = true;
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{},
                new byte[]{})).withBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), flag).withBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), false).withBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), flag).withString(StringDecoder.decode(new byte[]{},
                new byte[]{}), s).navigation();
    }

    /**
     * The separator and s are encoded together with the path, so s needs no escaping by the
     * caller: s = "a&b" ends up as "a%26b".
     */
    public static String buildEventUrl(String s)
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathEvent)
                        .append(StringDecoder.decode(new byte[]{},
                                new byte[]{})).append(s).toString())).toString();
    }

    /**
     * Compares the current environment prefix with a decoded constant using exact, case-sensitive
     * equals and returns one of two other decoded constants; nothing is encoded.
     */
    public static String resolveBannerPath()
    {
        return DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()).equals(StringDecoder.decode(new byte[]{},
                new byte[]{})) ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * s is appended directly after pathMusic with no separator, then the whole target is encoded.
     */
    public static String buildMusicUrl(String s)
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathMusic).append(s).toString())).toString();
    }

    /**
     * Returns three parts joined in order: the decoded string s, then s1 encoded alone, then a
     * second decoded string followed by s and s1 encoded together.
     */
    public static String buildVipUrl()
    {
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // Target is prefix plus pathStore; it is encoded in both halves of the result.
        String s1 = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(pathStore).toString();
        // Here s is encoded along with s1, whereas at the return s stays raw, so any reserved
        // character in s shows up raw in the first part and escaped in this one.
        String s2 = (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append(java.net.URLEncoder.encode((new StringBuilder())
                .append(s).append(s1).toString())).toString();

        return (new StringBuilder())
                .append(s)
                .append(java.net.URLEncoder.encode(s1)).append(s2).toString();
    }

    /**
     * Returns s followed by the encoded prefix plus logTagShare, and logs a slightly longer
     * variant first.
     */
    public static String buildShareLogUrl()
    {
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String s1 = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(logTagShare).toString();

        StringBuilder stringbuilder = (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (s).append(java.net.URLEncoder.encode(s1));

        // The logged text carries an extra decoded piece in front of what is returned, so the log
        // line and the return value differ by that leading piece.
        Log.e(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                stringbuilder.toString());

        return (new StringBuilder())
                .append(s).append(java.net.URLEncoder.encode(s1)).toString();
    }

    /**
     * Plain case-sensitive substring test of pathComment anywhere in s; s must not be null, or
     * contains throws NullPointerException.
     */
    public static boolean containsComment(String s)
    {
        return s.contains(pathComment);
    }

    /**
     * Returns s, then the encoded target, then a decoded string and the encoding of s plus target.
     * The target is prefix, pathAddress, a separator and the id; i = 7 ends in "7", and i = -7
     * ends in "-7" because URLEncoder leaves '-' unchanged.
     */
    public static String buildCartUrlWithId(int i)
    {
        StringBuilder stringbuilder = new StringBuilder();
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String s1 = stringbuilder.append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathAddress).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(i).toString();
        String s2 = (new StringBuilder())
                .append
                        (StringDecoder.decode(new byte[]{},
                                new byte[]{}))
                .append
                        (URLEncoder.encode((new StringBuilder()).append(s).append(s1).toString())).toString();

        // s1 is overwritten only after s2 has used the raw value. Doing this step first would make
        // s2 encode an already-encoded string and turn each %XX into %25XX.
        s1 = (new StringBuilder()).append(s).append(URLEncoder.encode(s1)).toString();
        return (new StringBuilder()).append(s1).append(s2).toString();
    }

    /**
     * Encodes prefix plus pathShare behind a decoded leading string.
     */
    public static String buildReportUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathShare).toString())).toString();
    }

    /**
     * Encodes prefix plus pathCollect behind a decoded leading string.
     */
    public static String buildRatingUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathCollect).toString())).toString();
    }

    /**
     * Encodes prefix plus pathCart behind a decoded leading string.
     */
    public static String buildSearchUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathCart).toString())).toString();
    }

    /**
     * s follows pathLive with no separator and is encoded along with it.
     */
    public static String buildLiveUrl(String s)
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathLive).append(s).toString())).toString();
    }

    /**
     * Does not use the environment prefix; it picks one of two decoded targets by region and
     * encodes it after a decoded leading string.
     */
    public static String buildDebugShareUrl()
    {
        // Just a String copy of the decoded leading text, shared by both branches.
        String temp = (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).toString();

        // The same region check as resolveEnvironmentPath, so the two methods switch together.
        if(DeviceInfoCollector.isRegionCodeMatchC()){
            return (new StringBuilder()).append
                    (temp).append
                    (URLEncoder.encode(StringDecoder.decode(new byte[]{},
                            new byte[]{}))).toString();
        } else {
            return (new StringBuilder()).append
                    (temp).append
                    (URLEncoder.encode(StringDecoder.decode(new byte[]{},
                            new byte[]{}))).toString();
        }
    }

    /**
     * Encodes prefix plus pathPayment; buildCollectUrl encodes the same target behind its own
     * leading constant.
     */
    public static String buildPaymentUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(URLEncoder.encode((new StringBuilder())
                        .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                        .append(pathPayment).toString())).toString();
    }

    /**
     * Returns one of two decoded constants, raw, depending on
     * DeviceInfoCollector.isRegionCodeMatchC.
     */
    public static String resolveEnvironmentPath()
    {
        if(DeviceInfoCollector.isRegionCodeMatchC()){
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }

    /**
     * Same three-part layout as buildCartUrlWithId, built from prefix, pathAddress, a separator
     * and i.
     */
    public static String buildCommentUrlWithId(int i)
    {
        StringBuilder stringbuilder = new StringBuilder();
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String s1 = stringbuilder.append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathAddress).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(i).toString();
        String s2 = (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(s).append(s1).toString())).toString();

        // Reassigned only after s2 has encoded the raw s1, for the same reason as in
        // buildCartUrlWithId.
        s1 = (new StringBuilder())
                .append(s)
                .append(URLEncoder.encode(s1)).toString();

        return (new StringBuilder())
                .append(s1)
                .append(s2).toString();
    }

    /**
     * Encodes prefix plus pathDownload; buildDownloadQuery adds a separator and an argument to the
     * same path.
     */
    public static String buildDownloadUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathDownload).toString())).toString();
    }

    /**
     * Encodes prefix plus pathComment, the constant containsComment searches for.
     */
    public static String buildCommentLink()
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathComment).toString())).toString();
    }

    /**
     * Encodes prefix plus pathAbout behind a decoded leading string.
     */
    public static String buildAboutUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathAbout).toString())).toString();
    }

    /**
     * Encodes prefix plus pathTopic; it takes no arguments, unlike buildTopicQuery.
     */
    public static String buildTopicPath()
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathTopic).toString())).toString();
    }

    /**
     * Fills a decoded format with environment and call values, then escapes the result with
     * Uri.encode instead of URLEncoder.
     */
    public static String buildTopicQuery(String s, String s1, long l)
    {
        String s3 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // Arguments go in the order prefix, appName, s, s1, l boxed as Long, so the decoded format
        // must consume them in that order; this String.format overload uses the default locale.
        s = String.format(StringDecoder.decode(new byte[]{},
                new byte[]{}), new Object[]{
                DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()), appName, s, s1, Long.valueOf(l)
        });

        // Uri.encode writes a space as %20 rather than '+' and leaves letters, digits and
        // -_.!~*'() alone: "a b/c" becomes "a%20b%2Fc".
        String s2 = Uri.encode(s);

        // s3 is put in front unencoded.
        return (new StringBuilder()).append(s3).append(s2).toString();
    }

    /**
     * The second parameter s1 is appended before the first parameter s, each after its own decoded
     * separator, and the whole target is encoded once.
     */
    public static String buildUploadUrl(String s, String s1)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        StringBuilder stringbuilder2 = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(paramFlag)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(s1).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(s);

        return stringbuilder.append(URLEncoder.encode(stringbuilder2.toString())).toString();
    }

    /**
     * Empty or null s gives the bare prefix plus pathTag; otherwise a decoded separator and s
     * follow. The encoded target is placed in a format, and the result is that formatted string
     * followed by a decoded string and its encoding again.
     */
    public static String buildShareUrl(String s)
    {
        String s1;
        // TextUtils.isEmpty is true for both null and "", which is the branch
        // buildDownloadDefaultUrl relies on.
        if(TextUtils.isEmpty(s))
        {
            StringBuilder stringbuilder2 =
                    (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathTag);
            s1 = URLEncoder.encode(stringbuilder2.toString());
        } else
        {
            StringBuilder stringbuilder = (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathTag).append(StringDecoder.decode(new byte[]{},
                    new byte[]{})).append(s);
            s1 = URLEncoder.encode(stringbuilder.toString());
        }
        // The encoded target is passed as an argument, not as the format, so its % signs are not
        // read as format specifiers.
        s1 = String.format(StringDecoder.decode(new byte[]{},
                new byte[]{}), new Object[]{
                s1
        });
        // s1 is encoded a second time here: a '/' that became %2F above becomes %252F in s3, while
        // the first half keeps %2F.
        String s3 = (new StringBuilder())
                .append
                        (StringDecoder.decode(new byte[]{},
                                new byte[]{})).append
                (URLEncoder.encode(s1)).toString();

        return (new StringBuilder()).append(s1).append(s3).toString();
    }

    /**
     * d is appended through Double.toString before encoding: 2.5 gives "2.5", 10000000.0 gives
     * "1.0E7", and NaN gives "NaN".
     */
    public static String buildErrorUrl(double d)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        StringBuilder stringbuilder2 = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(logTagError).append(d);

        return stringbuilder.append(URLEncoder.encode(stringbuilder2.toString())).toString();
    }

    /**
     * s is appended raw after pathDownload and a decoded separator, and is encoded only as part of
     * the whole target.
     */
    public static String buildDownloadQuery(String s)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        StringBuilder stringbuilder2 = (new StringBuilder())
                .append
                        (DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(pathDownload)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(s);

        return stringbuilder.append(URLEncoder.encode(stringbuilder2.toString())).toString();
    }

    /**
     * Encodes the result of buildLoginPath, so changing that method changes this URL too.
     */
    public static String buildLoginUrl()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode(buildLoginPath())).toString();
    }

    /**
     * Encodes prefix plus pathUpload behind a decoded leading string.
     */
    public static String buildCouponPath()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathUpload).toString())).toString();
    }

    /**
     * Raw prefix plus pathOrderDetail, with no encoding; buildLoginUrl encodes it.
     */
    public static String buildLoginPath()
    {
        return (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathOrderDetail).toString();
    }

    /**
     * The int is appended directly after pathPhoto, so i = 12 ends the target in "12".
     */
    public static String buildPhotoUrl(int i)
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathPhoto).append(i).toString())).toString();
    }

    /**
     * Encodes prefix plus pathReport behind a decoded leading string.
     */
    public static String buildCouponUrl()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathReport).toString())).toString();
    }

    /**
     * Encodes prefix plus pathSetting behind a decoded leading string.
     */
    public static String buildNoticeUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathSetting).toString())).toString();
    }

    /**
     * Opens prefix plus a decoded suffix through RouteNavigator without encoding, the same way as
     * openOrderPage and openSearchPage.
     */
    public static void openHomePage()
    {
        String s = (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).toString();

        RouteNavigator.openPage(s, null);
    }

    /**
     * Does not use the environment prefix; the encoded target is DeviceInfo2.infoText42 between
     * two decoded strings.
     */
    public static String buildAppUrl()
    {
        StringBuilder stringbuilder = (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        StringBuilder stringbuilder2 =
                (new StringBuilder())
                        .append
                                (StringDecoder.decode(new byte[]{},
                                        new byte[]{})).append(DeviceInfo2.infoText42)
                        .append(StringDecoder.decode(new byte[]{},
                                new byte[]{}));

        // Appending stringbuilder to a fresh builder copies its contents, so the result equals
        // stringbuilder.toString().
        return (new StringBuilder())
                .append(stringbuilder.
                        append(URLEncoder.encode(stringbuilder2
                                .toString()))).toString();
    }

    /**
     * Appends s, i, j and flag, each after its own decoded separator, behind prefix plus
     * queryPrefix, and encodes it all. flag is written as "true" or "false", so i = 3, j = 4, flag
     * = true ends in "3", "4", "true".
     */
    public static String buildPhotoQuery(String s, int i, int j, boolean flag)
    {
        StringBuffer stringbuffer = (new StringBuffer()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        StringBuffer stringbuffer3 = (new StringBuffer())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(queryPrefix)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(s).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(i).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(j).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(flag);

        return stringbuffer.append(URLEncoder.encode(stringbuffer3.toString())).toString();
    }

    /**
     * Same layout as buildPhotoQuery, but the two doubles use Double.toString: 0.5 gives "0.5" and
     * 0.0001 gives "1.0E-4".
     */
    public static String buildMusicQuery(String s, double d, double d1, boolean flag)
    {
        StringBuffer stringbuffer = (new StringBuffer()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        StringBuffer stringbuffer3 = (new StringBuffer())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(queryPrefix)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(s).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(d).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(d1).append(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .append(flag);

        return stringbuffer.append(URLEncoder.encode(stringbuffer3.toString())).toString();
    }

    /**
     * Passing null sends buildShareUrl down its empty branch, so the target is prefix plus pathTag
     * with no argument.
     */
    public static String buildDownloadDefaultUrl()
    {
        return buildShareUrl(null);
    }

    /**
     * s is inserted raw between decoded strings and is never encoded, so reserved characters in it
     * pass through. Only the later prefix, pathCoupon and i target is encoded.
     */
    public static String buildOrderDetailUrl(String s, int i)
    {
        StringBuffer stringbuffer = (new StringBuffer()).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // append returns the same buffer, so stringbuffer4 and stringbuffer are one object.
        StringBuffer stringbuffer4 = stringbuffer.append(s).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The parameter is overwritten; its value has already been copied into the buffer.
        s = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(pathCoupon).append(i).toString();

        return stringbuffer4.append(URLEncoder.encode(s)).toString();
    }

    /**
     * Encodes prefix plus pathEvent alone, the same path buildEventUrl extends with a separator
     * and an argument.
     */
    public static String buildFollowUrl()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathEvent).toString())).toString();
    }

    /**
     * Same encoded target as buildPaymentUrl, placed after its own decoded leading string.
     */
    public static String buildCollectUrl()
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathPayment).toString())).toString();
    }

    /**
     * DeviceInfo2.infoText42 is appended right after pathHelp with no separator, then encoded with
     * the rest.
     */
    public static String buildSettingUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append
                        (DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathHelp).append(DeviceInfo2.infoText42).toString())).toString();
    }

    /**
     * Encodes prefix plus pathVip behind a decoded leading string.
     */
    public static String buildShareLogUrlPlaceholder()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathVip).toString())).toString();
    }

    /**
     * Target is prefix, pathSearch, a decoded separator and i, encoded once behind a decoded
     * leading string.
     */
    public static String buildStoreUrl(int i)
    {
        StringBuilder stringbuilder2 =
                (new StringBuilder())
                        .append
                                (DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                        .append(pathSearch).append
                                (StringDecoder.decode(new byte[]{},
                                        new byte[]{}))
                        .append(i);

        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode(stringbuilder2.toString())).toString();
    }

    /**
     * Opens a raw prefix plus decoded suffix through RouteNavigator, with no encoding.
     */
    public static void openSearchPage()
    {
        String s = (new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).toString();

        RouteNavigator.openPage(s, null);
    }

    /**
     * Encodes prefix plus pathBanner behind a decoded leading string.
     */
    public static String buildCouponPathAlias()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathBanner).toString())).toString();
    }

    /**
     * flag is written as 1 or 0, not true or false: (12, true) ends the target in "12", the
     * separator and "1".
     */
    public static String buildNavigationUrl(int i, boolean flag)
    {
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringBuilder stringbuilder2;
        stringbuilder2 = (new StringBuilder())
                .append
                        (DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(pathGift).append
                        (StringDecoder.decode(new byte[]{},
                                new byte[]{}))
                .append(i).append
                        (StringDecoder.decode(new byte[]{},
                                new byte[]{}))
                .append(flag ? 1 : 0);

        return (new StringBuilder())
                .append(s)
                .append
                        (URLEncoder.encode(stringbuilder2.toString())).toString();
    }

    /**
     * Encodes prefix plus pathVideo behind a decoded leading string.
     */
    public static String buildVideoUrl()
    {
        return (new StringBuilder()).append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathVideo).toString())).toString();
    }

    /**
     * Same three-part layout as buildVipUrl, with logTagNetwork as the path: s, then the target
     * encoded alone, then a decoded string and s plus target encoded together.
     */
    public static String buildNetworkPath()
    {
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{});

        String s1 = (new StringBuilder())
                .append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment()))
                .append(logTagNetwork).toString();

        String s2 = (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (java.net.URLEncoder.encode((new StringBuilder()).append(s).append(s1).toString())).toString();

        return (new StringBuilder())
                .append(s)
                .append(URLEncoder.encode(s1))
                .append(s2).toString();
    }

    /**
     * Encodes prefix plus pathFollow behind a decoded leading string.
     */
    public static String buildTagUrl()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathFollow).toString())).toString();
    }

    /**
     * Encodes prefix plus pathMessage behind a decoded leading string.
     */
    public static String buildProfileUrl()
    {
        return (new StringBuilder())
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathMessage).toString())).toString();
    }

    /**
     * Encodes prefix plus pathRank behind a decoded leading string.
     */
    public static String buildMessageUrl()
    {
        return (new StringBuilder()).append
                (StringDecoder.decode(new byte[]{},
                        new byte[]{})).append
                (URLEncoder.encode((new StringBuilder()).append(DeviceInfoCollector.getEnvironmentPrefix(DebugConfig.getEnvironment())).append(pathRank).toString())).toString();
    }
}
