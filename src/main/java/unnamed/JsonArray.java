/*
 * Holds an ordered, growable list of JSON values, read by index with typed access, parsed from a
 * JsonTokener and written out through JSONStringer. Values get in three ways: through the
 * constructors, which pass each collection or Java array element through JsonObject.wrap; through
 * the add methods, which append; or through the put methods, which write at an index and pad with
 * nulls. The get accessors throw JSONException when an index is missing, the element is null, or
 * JsonCoercions cannot convert it. The opt accessors return a fallback in those same cases.
 * Serialization walks the list in order, so the output keeps the stored order.
 */
package unnamed;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.orderjson.JSONStringer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class JsonArray {
    /**
     * Elements may be Java null, left by padding, as well as the JsonObject.NULL sentinel. When
     * built from a tokener, this is the parsed array's own list.
     */
    private final List<Object> values;

    public JsonArray() {
        this.values = new ArrayList<>();
    }

    @RequiresApi(api = 19)
    public JsonArray(Collection copyFrom) {
        // A null collection gives an empty array instead of failing.
        this();
        if (copyFrom != null) {
            for (Object value : copyFrom) {
                addObject(JsonObject.wrap(value));
            }
        }
    }

    @RequiresApi(api = 19)
    public JsonArray(Object array) throws JSONException {
        // Anything that is not a Java array is rejected, with its runtime class in the message.
        // Primitive arrays work too, because java.lang.reflect.Array boxes each element.
        if (array.getClass().isArray()) {
            int length = Array.getLength(array);
            this.values = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                addObject(JsonObject.wrap(Array.get(array, i)));
            }
            return;
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + array.getClass());
    }

    public JsonArray(String readFrom) throws JSONException {
        this(new JsonTokener(readFrom));
    }

    public JsonArray(JsonTokener readFrom) throws JSONException {
        // Parses one value and adopts the parsed array's list without copying it. Any other
        // top-level value, such as an object, raises a type error.
        Object object = readFrom.nextValue();
        if (object instanceof JsonArray) {
            this.values = ((JsonArray) object).values;
            return;
        }
        throw JsonCoercions.typeError(object, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public int length() {
        return this.values.size();
    }

    public void put(Object value) throws JSONException {
        // Numbers pass through JsonCoercions.checkFinite before being appended. addObject itself
        // does no such check.
        if (value instanceof Number) {
            JsonCoercions.checkFinite(((Number) value).doubleValue());
        }
        addObject(value);
    }

    public Object opt(int index) {
        // Any out-of-range index, negative ones included, yields null instead of throwing.
        if (index < 0 || index >= this.values.size()) {
            return null;
        }
        return this.values.get(index);
    }

    public boolean isNull(int index) {
        Object value = opt(index);
        // Counts a Java null from padding, the JsonObject.NULL sentinel and an out-of-range index
        // all as null.
        return value == null || value == JsonObject.NULL;
    }

    public Object get(int index) throws JSONException {
        try {
            // A stored Java null is an error here, while JsonObject.NULL is returned as a value.
            // The catch turns a bad index into a JSONException that carries the index and the
            // current size.
            Object value = this.values.get(index);
            if (value != null) {
                return value;
            }
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + index + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IndexOutOfBoundsException e) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + index + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.values.size() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public boolean getBoolean(int index) throws JSONException {
        Object value = get(index);
        // Conversion is left to JsonCoercions, and a null result means the element cannot be read
        // as this type. The typed getters below follow the same pattern.
        Boolean toReturn = JsonCoercions.toBoolean(value);
        if (toReturn != null) {
            return toReturn.booleanValue();
        }
        throw JsonCoercions.typeMismatchError(index, value, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public double getDouble(int index) throws JSONException {
        Object value = get(index);
        Double toReturn = JsonCoercions.toDouble(value);
        if (toReturn != null) {
            return toReturn.doubleValue();
        }
        throw JsonCoercions.typeMismatchError(index, value, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public int getInt(int index) throws JSONException {
        Object value = get(index);
        Integer toReturn = JsonCoercions.toInteger(value);
        if (toReturn != null) {
            return toReturn.intValue();
        }
        throw JsonCoercions.typeMismatchError(index, value, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public long getLong(int index) throws JSONException {
        Object value = get(index);
        Long toReturn = JsonCoercions.toLong(value);
        if (toReturn != null) {
            return toReturn.longValue();
        }
        throw JsonCoercions.typeMismatchError(index, value, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getString(int index) throws JSONException {
        Object value = get(index);
        String toReturn = JsonCoercions.toText(value);
        if (toReturn != null) {
            return toReturn;
        }
        throw JsonCoercions.typeMismatchError(index, value, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public JsonArray getJsonArray(int index) throws JSONException {
        Object result = get(index);
        if (result instanceof JsonArray) {
            return (JsonArray) result;
        }
        throw JsonCoercions.typeMismatchError(index, result, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public JsonObject getJsonObject(int index) throws JSONException {
        Object result = get(index);
        if (result instanceof JsonObject) {
            return (JsonObject) result;
        }
        throw JsonCoercions.typeMismatchError(index, result, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    public boolean optBoolean(int index, boolean fallback) {
        // The opt variants never throw: a missing, null or unconvertible element gives the
        // fallback.
        Boolean result = JsonCoercions.toBoolean(opt(index));
        return result != null ? result.booleanValue() : fallback;
    }

    public double optDouble(int index) {
        // Defaults to NaN, whereas optInt and optLong default to zero.
        return optDouble(index, Double.NaN);
    }

    public double optDouble(int index, double fallback) {
        Double result = JsonCoercions.toDouble(opt(index));
        return result != null ? result.doubleValue() : fallback;
    }

    public int optInt(int index) {
        return optInt(index, 0);
    }

    public int optInt(int index, int fallback) {
        Integer result = JsonCoercions.toInteger(opt(index));
        return result != null ? result.intValue() : fallback;
    }

    public long optLong(int index) {
        return optLong(index, 0L);
    }

    public long optLong(int index, long fallback) {
        Long result = JsonCoercions.toLong(opt(index));
        return result != null ? result.longValue() : fallback;
    }

    public String optString(int index) {
        return optString(index, "");
    }

    public String optString(int index, String fallback) {
        String result = JsonCoercions.toText(opt(index));
        return result != null ? result : fallback;
    }

    public JsonArray optJsonArray(int index) {
        Object result = opt(index);
        return result instanceof JsonArray ? (JsonArray) result : null;
    }

    public JsonObject optJsonObject(int index) {
        Object result = opt(index);
        return result instanceof JsonObject ? (JsonObject) result : null;
    }

    public JsonObject toJsonObject(JsonArray names) throws JSONException {
        JsonObject result = new JsonObject();
        // Only the first min(names, values) pairs are used, so three names and five values give a
        // three-key object. If either array is empty, the result is null rather than an empty
        // object.
        int length = Math.min(names.length(), this.values.size());
        if (length == 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            // Each key is the text form of its name. Each value is passed as stored,
            // JsonObject.NULL included.
            result.put(JsonCoercions.toText(names.opt(i)), opt(i));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashCode both go to the backing list, so two arrays match when their
        // elements are equal pairwise and in order.
        return other instanceof JsonArray && ((JsonArray) other).values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    public String join(String separator) throws JSONException {
        JSONStringer stringer = new JSONStringer();
        // The separator is written straight into the stringer's output buffer between values, so
        // the stringer's own comma handling is bypassed. The surrounding open and close calls use
        // the NULL scope with an empty literal.
        stringer.open(JSONStringer.Scope.NULL, "");
        int size = this.values.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                stringer.out.append(separator);
            }
            stringer.value(this.values.get(i));
        }
        JSONStringer.Scope scope = JSONStringer.Scope.NULL;
        stringer.close(scope, scope, "");
        return stringer.out.toString();
    }

    @Override
    public String toString() {
        try {
            JSONStringer stringer = new JSONStringer();
            writeTo(stringer);
            return stringer.toString();
        } catch (JSONException ignored) {
            // A serialization failure is swallowed and gives null, whereas toIndentedString lets
            // the exception through.
            return null;
        }
    }

    public String toIndentedString(int indentSpaces) throws JSONException {
        JSONStringer stringer = new JSONStringer(indentSpaces);
        writeTo(stringer);
        return stringer.toString();
    }

    public void writeTo(JSONStringer stringer) throws JSONException {
        stringer.array();
        Iterator<Object> values = this.values.iterator();
        while (values.hasNext()) {
            stringer.value(values.next());
        }
        stringer.endArray();
    }

    public JsonArray putObject(int index, Object value) throws JSONException {
        if (value instanceof Number) {
            JsonCoercions.checkFinite(((Number) value).doubleValue());
        }
        // Pads with Java nulls up to the target index, then calls set. For example, with size 2
        // and index 4, nulls are added at indices 2 to 4 and index 4 is then overwritten. A
        // negative index skips the loop, and set then throws IndexOutOfBoundsException.
        while (this.values.size() <= index) {
            this.values.add((Object) null);
        }
        this.values.set(index, value);
        return this;
    }

    public JsonArray putBoolean(int index, boolean value) throws JSONException {
        return putObject(index, Boolean.valueOf(value));
    }

    public JsonArray putDouble(int index, double value) throws JSONException {
        return putObject(index, Double.valueOf(value));
    }

    public JsonArray putInt(int index, int value) throws JSONException {
        return putObject(index, Integer.valueOf(value));
    }

    public JsonArray putLong(int index, long value) throws JSONException {
        return putObject(index, Long.valueOf(value));
    }

    public JsonArray addObject(Object value) {
        // Appends with no finiteness check. addDouble checks before calling this.
        this.values.add(value);
        return this;
    }

    public JsonArray addBoolean(boolean value) {
        return addObject(Boolean.valueOf(value));
    }

    public JsonArray addDouble(double value) throws JSONException {
        // The value that checkFinite returns is the one that gets boxed and stored.
        return addObject(Double.valueOf(JsonCoercions.checkFinite(value)));
    }

    public JsonArray addInt(int value) {
        return addObject(Integer.valueOf(value));
    }

    public JsonArray addLong(long value) {
        return addObject(Long.valueOf(value));
    }

    public Object remove(int index) {
        // An out-of-range index returns null instead of throwing. Otherwise the later elements
        // shift down by one.
        if (index >= 0 && index < this.values.size()) {
            return values.remove(index);
        }
        return null;
    }
}
