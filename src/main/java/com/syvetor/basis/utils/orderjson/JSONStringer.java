/*
 * Callers open a scope with array or object, write key and value calls in order, and close each
 * scope. The innermost entry of the scope stack decides whether a comma, a colon or nothing goes
 * before the next value. With an indent, each value and each closing bracket of a nonempty scope
 * starts a new line, indented once per open scope; without one the text is compact. The result is
 * read from out or from toString.
 */
package com.syvetor.basis.utils.orderjson;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonArray;
import unnamed.JsonObject;

/**
 * Writes JSON text for the ordered JSON types ({@link JsonArray}, {@link JsonObject}): values go out in the order
 * they are handed in. Each open array or object is a scope; a value written into a scope is preceded by the
 * separator the scope needs. The NULL scope writes values with no separators, for callers that write their own.
 */
public class JSONStringer {

    public enum Scope {
        EMPTY_ARRAY, NONEMPTY_ARRAY, EMPTY_OBJECT, DANGLING_KEY, NONEMPTY_OBJECT, NULL
    }

    public final StringBuilder out = new StringBuilder();

    private final List<Scope> scopes = new ArrayList<>();

    /**
     * Null selects compact output; only the no-argument constructor leaves it null.
     */
    private final String indent;

    public JSONStringer() {
        indent = null;
    }

    public JSONStringer(int indentSpaces) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < indentSpaces; i++) {
            spaces.append(' ');
        }
        indent = spaces.toString();
    }

    public JSONStringer array() throws JSONException {
        return open(Scope.EMPTY_ARRAY, "[");
    }

    public JSONStringer endArray() throws JSONException {
        return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
    }

    public JSONStringer object() throws JSONException {
        return open(Scope.EMPTY_OBJECT, "{");
    }

    public JSONStringer endObject() throws JSONException {
        return close(Scope.EMPTY_OBJECT, Scope.NONEMPTY_OBJECT, "}");
    }

    public JSONStringer open(Scope empty, String openBracket) throws JSONException {
        // Allows one root value: no open scope with text already written means a root was already
        // closed.
        if (scopes.isEmpty() && out.length() > 0) {
            throw new JSONException("JSON text already has its root value");
        }
        // Writes the enclosing scope's separator before the bracket, such as a comma when the
        // array already holds items.
        beforeValue();
        scopes.add(empty);
        out.append(openBracket);
        return this;
    }

    /**
     * Either state of the matching scope is accepted, so closing a scope with nothing written
     * gives [] with no newline inside.
     */
    public JSONStringer close(Scope empty, Scope nonempty, String closeBracket) throws JSONException {
        Scope top = top();
        if (top != empty && top != nonempty) {
            throw new JSONException("Closing " + closeBracket + " inside " + top);
        }
        // Popped before the newline, so the bracket is indented one level less than the items it
        // closes.
        scopes.remove(scopes.size() - 1);
        if (top == nonempty) {
            newline();
        }
        out.append(closeBracket);
        return this;
    }

    public JSONStringer key(String name) throws JSONException {
        if (name == null) {
            throw new JSONException("Names must be non-null");
        }
        Scope top = top();
        // A later key in an object is preceded by a comma; a key right after another key finds
        // DANGLING_KEY and is rejected.
        if (top == Scope.NONEMPTY_OBJECT) {
            out.append(',');
        } else if (top != Scope.EMPTY_OBJECT) {
            throw new JSONException("A name outside an object");
        }
        newline();
        // The next value sees DANGLING_KEY, writes the colon and flips the scope to
        // NONEMPTY_OBJECT.
        setTop(Scope.DANGLING_KEY);
        string(name);
        return this;
    }

    public JSONStringer value(Object value) throws JSONException {
        // Every value needs an open scope here, ordered containers included.
        if (scopes.isEmpty()) {
            throw new JSONException("A value outside an array or object");
        }
        // Returns without calling beforeValue; whatever writeTo writes goes through this same
        // stringer.
        if (value instanceof JsonArray) {
            ((JsonArray) value).writeTo(this);
            return this;
        }
        if (value instanceof JsonObject) {
            ((JsonObject) value).writeTo(this);
            return this;
        }
        beforeValue();
        // Both Java null and JsonObject.NULL are written as the literal null.
        if (value == null || value == JsonObject.NULL) {
            out.append("null");
        } else if (value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Number) {
            out.append(number((Number) value));
        } else {
            // Any other object is written as its quoted and escaped toString.
            string(value.toString());
        }
        return this;
    }

    private Scope top() throws JSONException {
        if (scopes.isEmpty()) {
            throw new JSONException("No array or object is open");
        }
        return scopes.get(scopes.size() - 1);
    }

    private void setTop(Scope scope) {
        scopes.set(scopes.size() - 1, scope);
    }

    private void beforeValue() throws JSONException {
        // With no scope open nothing is written, which lets open start the root value.
        if (scopes.isEmpty()) {
            return;
        }
        Scope top = top();
        if (top == Scope.EMPTY_ARRAY) {
            setTop(Scope.NONEMPTY_ARRAY);
            newline();
        } else if (top == Scope.NONEMPTY_ARRAY) {
            out.append(',');
            newline();
        } else if (top == Scope.DANGLING_KEY) {
            // After a key comes a colon, with a space when indenting, as in "a": 1 rather than
            // "a":1.
            out.append(indent == null ? ":" : ": ");
            setTop(Scope.NONEMPTY_OBJECT);
        } else if (top != Scope.NULL) {
            throw new JSONException("A value in an object needs a name first");
        }
    }

    private void newline() {
        if (indent == null) {
            return;
        }
        out.append('\n');
        // Indents once per open scope, so an indent of two spaces at depth 3 writes six spaces.
        for (int i = 0; i < scopes.size(); i++) {
            out.append(indent);
        }
    }

    private static String number(Number number) throws JSONException {
        double asDouble = number.doubleValue();
        // NaN and infinities have no JSON form and are rejected.
        if (Double.isNaN(asDouble) || Double.isInfinite(asDouble)) {
            throw new JSONException("Numbers must be finite: " + number);
        }
        // Non-floating numbers keep their toString; a whole Double or Float drops its fraction, so
        // 3.0 is written as 3 while 2.5 stays 2.5. For 1e20 the long cast saturates and differs,
        // so the value stays 1.0E20.
        if (!(number instanceof Double || number instanceof Float) || asDouble != (long) asDouble) {
            return number.toString();
        }
        return Long.toString((long) asDouble);
    }

    private void string(String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                // The slash is escaped too, so a/b is written as a\/b.
                case '/':
                    out.append('\\').append(c);
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c <= 0x1F) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                    break;
            }
        }
        out.append('"');
    }

    @Override
    public String toString() {
        // With nothing written the result is null rather than an empty string.
        return out.length() == 0 ? null : out.toString();
    }
}
