// Stand-in for the ad SDK's error of a load or show (the SDK can't be had): a status code and its message.
package unnamed;

public class AdError {
    /** The status of a load or show that found no ad. */
    public static final int STATUS_NO_AD = -1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
