/*
 * Holds a shared request code and a decoded default text.
 */
package unnamed;

public class AppConstants3 {

    /**
     * 请求码
     */
    public final static int REQUEST_CODE = 1008;
    /**
     * 默认文案
     */
    public final static String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

}
