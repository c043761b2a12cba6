/*
 * Holds one decoded string constant in a nested interface, computed when Values is initialised.
 */
package unnamed;

public interface StringConstants4 {

    interface Values {
        String constant = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
