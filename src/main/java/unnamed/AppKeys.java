/*
 * Groups constants used elsewhere: preference key names and a tag key, all decoded when the
 * interface is initialized, plus three integer status codes. As interface fields they are
 * implicitly public, static and final.
 */
package unnamed;

public interface AppKeys {

    public interface PrefKeys {
        String name = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String value = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String key = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String path = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String mode = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String type = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String label = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public interface TagKeys {
        String tag = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * STATUS_UNKNOWN is 0, the default value of an unassigned int field, so a status that was
     * never set reads as unknown.
     */
    public interface StatusCodes {
        int STATUS_OK = 1;
        int STATUS_FAIL = 2;
        int STATUS_UNKNOWN = 0;
    }
}
