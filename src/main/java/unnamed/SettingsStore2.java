/*
 * Declares a settings store for a token, tags, keys and an enabled flag. The four key-name
 * constants are decoded once, when the interface is initialized, and shared by every
 * implementation.
 */
package unnamed;

import java.util.Set;

public interface SettingsStore2 {
     String KEY_PREF_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
     String KEY_PREF_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});
     String KEY_PREF_USER = StringDecoder.decode(new byte[]{}, new byte[]{});
     String KEY_PREF_FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    boolean isActive();

    int removeKeys(Set<String> keys);

    String getToken();

    void setToken(String token);

    void addTags(Set<String> tagsToAdd);

    void clear();

    boolean contains2(String key);

    void setEnabled(boolean enabled);
}
