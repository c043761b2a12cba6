/*
 * Holds two string keys, decoded once when PairKeys is first initialized.
 */
package unnamed;

public class KeyHolder {

    public interface PairKeys {
        String KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
