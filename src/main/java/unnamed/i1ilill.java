package unnamed;

/** Same shape as {@link StringDecoder}: hands on to it. */
public final class i1ilill {

    private i1ilill() {
    }

    public static String li1llI1ll(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
