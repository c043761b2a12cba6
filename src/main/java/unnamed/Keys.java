/*
 * Holds one shared constant, decoded when the interface is first initialized.
 */
package unnamed;

public interface Keys {

	String configValue =
			StringDecoder.decode(new byte[]{}, new byte[]{});
}
