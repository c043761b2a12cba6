/*
 * Lazily created singleton that reads and writes one string in PropertyStorage under a decoded
 * key, passing "" as the default when reading.
 */
package unnamed;

public class SettingsStore {

    private static final String KEY_STORED_STRING = StringCipher.decode(new byte[]{}, new byte[]{});

    private SettingsStore() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance; the
     * second null check inside the lock stops two threads from each creating one.
     */
    private volatile static SettingsStore sInstance;

    public static SettingsStore getInstance() {
        if (sInstance == null) {
            synchronized (SettingsStore.class) {
                if (sInstance == null) {
                    sInstance = new SettingsStore();
                }
            }
        }
        return sInstance;
    }

    public String getStoredString() {
        return PropertyStorage.getInstance().getString(KEY_STORED_STRING, "");
    }

    public void setStoredString(String string) {
        PropertyStorage.getInstance().put(KEY_STORED_STRING, string);
    }

}
