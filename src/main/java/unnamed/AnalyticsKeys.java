/*
 * Constant keys for analytics events, each built at class load by StringDecoder from byte arrays.
 */
package unnamed;

public interface AnalyticsKeys {

    interface EventKeys {
        String keyFirst = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String keySecond = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String keyThird = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
