/*
 * Holds strings that StringCipher.decode computes once, when the class is first initialized. None
 * of them is a compile-time constant, so callers read the field at runtime instead of inlining a
 * value, and the first read triggers initialization of all these fields in declaration order. If
 * any decode call throws during that step, the class fails to initialize and every later access
 * fails too.
 */
package unnamed;

public class StringConstants {

    /**
     * These final fields are fixed after class initialization and cannot be reassigned.
     */
    public static final String stringConst01 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst02 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst03 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst04 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst05 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst06 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst07 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst08 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst09 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst10 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst11 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst12 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst13 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst14 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst15 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst16 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst17 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst18 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst19 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst20 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst21 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst22 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst23 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst24 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst25 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst26 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst27 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst28 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst29 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst30 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst31 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst32 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst33 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst34 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst35 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst36 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst37 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst38 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst39 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst40 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst41 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst42 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst43 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst44 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst45 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst46 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst47 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst48 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst49 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst50 =StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String stringConst51 =StringCipher.decode(new byte[]{}, new byte[]{});
    /**
     * The stringVar fields are mutable statics: any code may reassign them, and later readers see
     * the new value rather than the decoded one.
     */
    public static String stringVar01  = StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar02    =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar03    =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar04     =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar05    =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar06     =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar07   =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar08    =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar09  =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar10  =StringCipher.decode(new byte[]{}, new byte[]{});
    public static String stringVar11   =StringCipher.decode(new byte[]{}, new byte[]{});

    /**
     * Interface fields are implicitly public static final; this nested interface is initialized on
     * its own, so reading keyA or keyB does not decode the fields of the outer class.
     */
    public interface Keys {
        String keyA =StringCipher.decode(new byte[]{}, new byte[]{});
        String keyB =StringCipher.decode(new byte[]{}, new byte[]{});
    }

}
