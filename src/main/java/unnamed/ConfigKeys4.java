/*
 * Holds one shared configuration key string, computed once when the interface is initialised.
 */
package unnamed;

public interface ConfigKeys4 {
    public static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
