package unnamed;

import com.syvetor.basis.utils.orderjson.JSONStringer;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object that keeps its names in the order they were put (the object of the ordered JSON types). */
public class JsonObject {

    /** The JSON null value, distinct from a missing name. */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object other) {
            return other == this || other == null;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    private final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject() {
    }

    /** Puts a value under a name, replacing what was there; a null value removes the name. */
    public JsonObject put(String name, Object value) throws JSONException {
        if (name == null) {
            throw new JSONException("Names must be non-null");
        }
        if (value == null) {
            values.remove(name);
            return this;
        }
        if (value instanceof Number) {
            JsonCoercions.checkFinite(((Number) value).doubleValue());
        }
        values.put(name, value);
        return this;
    }

    /** Turns a Java value into one the JSON types hold: null into NULL, collections, arrays and maps into JSON ones. */
    public static Object wrap(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof JsonArray || value instanceof JsonObject || value == NULL
                || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        try {
            if (value instanceof Collection) {
                return new JsonArray((Collection) value);
            }
            if (value.getClass().isArray()) {
                return new JsonArray(value);
            }
            if (value instanceof Map) {
                JsonObject object = new JsonObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return object;
            }
        } catch (JSONException ignored) {
            return null;
        }
        return String.valueOf(value);
    }

    public void writeTo(JSONStringer stringer) throws JSONException {
        stringer.object();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            stringer.key(entry.getKey()).value(entry.getValue());
        }
        stringer.endObject();
    }
}
