/*
 * Groups app-wide constants; Defaults.VALUE is a decoded string fixed when that nested interface
 * is first initialized.
 */
package unnamed;

/**
 * @desc 常量
 */
public interface Constants {

    interface Defaults {

        String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
