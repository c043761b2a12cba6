/*
 * Exposes one nested constant, Keys.VALUE, decoded at runtime when Keys is initialised.
 */
package unnamed;

public interface StringConstants3 {
    public interface Keys {
        String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
