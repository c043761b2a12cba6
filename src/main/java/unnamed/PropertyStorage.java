/*
 * Keeps string properties in one private SharedPreferences file, which is looked up from the
 * application on each call rather than held in a field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** A small persistent store of string properties (settings that the debug panel edits). */
public final class PropertyStorage {

    private static final PropertyStorage INSTANCE = new PropertyStorage();

    private PropertyStorage() {
    }

    public static PropertyStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppHelper.getApplication().getSharedPreferences("property_storage", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // Because apply updates the in-memory map at once, a getString straight after put already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
