package unnamed;

import org.json.JSONException;

public class JsonTokener {

    private final String text;
    private int position;

    public JsonTokener(String in) {
        if (in != null && in.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{})))
            in = in.substring(1);
        text = in;
    }



    private JsonArray readArray() throws JSONException {
        JsonArray result = new JsonArray();
        boolean hasTrailingSeparator = false;

        while (true) {
            switch (nextClean()) {
            case -1:
                throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));

            case ']':
                if (hasTrailingSeparator)
                    result.addObject(null);
                return result;

            case ',':
            case ';':
                /* A separator without a value first means "null". */
                result.addObject(null);
                hasTrailingSeparator = true;
                continue;

            default:
                position--;
            }

            result.addObject(nextValue());

            switch (nextClean()) {
            case ',':
            case ';':
                hasTrailingSeparator = true;
                continue;

            case ']':
                return result;

            default:
                throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Reads an object whose opening brace has already been consumed.
     *
     * @throws JSONException if the parse fails.
     */
    private JsonObject readObject() throws JSONException {
        JsonObject result = new JsonObject();

        /* Peek to see if this is the empty object. */
        int first = nextClean();
        if (first == '}')
            return result;
        else if (first != -1)
            position--;

        ParseLoop:
        while (true) {
            Object name = nextValue();
            if (!(name instanceof String)) {
                if (name == null)
                    throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                else
                    throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{})
                            + name
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + name.getClass().getName());
            }

            /* Expect ':' or '=' */
            int separator = nextClean();
            if (separator != ':' && separator != '=')
                throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}) + name);

            if (position < text.length() && text.charAt(position) == '>')
                position++; // Consume '>' from '=>'.

            result.put((String) name, nextValue());

            switch (nextClean()) {
            case '}':
                break ParseLoop;

            case ',':
            case ';':
                continue;

            default:
                throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        return result;
    }

    // Decodes the escape character after a backslash. A 'u' escape yields a
    // single UTF-16 unit; surrogate pairs are not combined.
    private char readEscape() throws JSONException {
        char c = text.charAt(position++);
        switch (c) {
        case 'b':
            return '\b';
        case 'f':
            return '\f';
        case 'n':
            return '\n';
        case 'r':
            return '\r';
        case 't':
            return '\t';
        case 'u':
            if (position + 4 > text.length())
                throw syntaxError(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            String hex = text.substring(position, position + 4);
            position += 4;
            try {
                return (char) Integer.parseInt(hex, 16);
            } catch (NumberFormatException nfe) {
                throw syntaxError(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + hex);
            }

        }

        return c;
    }

    /**
     * Returns a string containing the characters from the current position to
     * the next line break or the next instance of any of the characters in
     * {@code anyOf}.
     */
    private String readUntil(String anyOf) {
        int start = position;
        while (position < text.length()) {
            char current = text.charAt(position);
            if (current == '\r' || current == '\n' || anyOf.indexOf(current) != -1)
                return text.substring(start, position);
            position++;
        }

        return text.substring(start);
    }

    private void skipLine() {
        while (position < text.length()) {
            char charAt = text.charAt(position);
            position++;
            if (charAt == '\n' || charAt == '\r') {
                break;
            }
        }
    }

    private Object readLiteral() throws JSONException {
        String literal = readUntil(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (literal.length() == 0)
            throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal))
            return JsonObject.NULL;
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal))
            return Boolean.TRUE;
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal))
            return Boolean.FALSE;

        /* try to parse as an integral type ... */
        if (literal.indexOf('.') == -1) {
            int base = 10;
            String number = literal;
            if (number.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}))
                    || number.startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                number = number.substring(2);
                base = 16;
            } else if (number.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}))
                    && number.length() > 1) {
                number = number.substring(1);
                base = 8;
            }

            try {
                long longValue = Long.parseLong(number, base);
                if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE)
                    return (int) longValue;
                else
                    return longValue;
            } catch (NumberFormatException ignored) {
                /*
                 * Text that is not an integral number within the long range
                 * falls through to try floating point.
                 */
            }
        }


        try {
            return Double.valueOf(literal);
        } catch (NumberFormatException ignored) {
        }


        return new String(literal);
    }

    /**
     * Returns the next character that is neither whitespace nor part of a
     * comment, or -1 if the end of the input has been reached.
     */
    private int nextClean() throws JSONException {
        while (position < text.length()) {
            char ch = text.charAt(position++);
            switch (ch) {
                case '\t':
                case ' ':
                case '\n':
                case '\r':
                continue;

                case '#':
                skipLine();
                continue;

                case '/':
                if (position == text.length())
                    return '/';

                char peek = text.charAt(position);
                switch (peek) {
                    case '*':
                    // skip a C-style comment
                    position++;
                    int commentEnd = text.indexOf(StringDecoder.decode(new byte[]{},
                            new byte[]{}), position);
                    if (commentEnd == -1)
                        throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    position = commentEnd + 2;
                    continue;

                    case '/':
                    position++;
                    skipLine();
                    continue;

                    default:
                    return ch;
                }

                default:
                return ch;
            }
        }

        return -1;
    }


    public String nextTo(char delimiter) {
        return readUntil(String.valueOf(delimiter)).trim();
    }


    public JSONException syntaxError(String message) {
        return new JSONException(message + this);
    }



    public String nextTo(String anyOf) {
        if (anyOf == null)
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return readUntil(anyOf).trim();
    }



    public char expect(char expected) throws JSONException {
        char result = nextChar();
        if (result != expected) {
            throw syntaxError(StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    + expected
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + result);
        }
        return result;
    }



    public String next(int length) throws JSONException {
        if (position + length > text.length()) {
            throw syntaxError(length + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String result = text.substring(position, position + length);
        position += length;
        return result;
    }

    public Object nextValue() throws JSONException {
        int c = nextClean();

        switch (c) {
        case '{':
            return readObject();

        case '[':
            return readArray();

        case -1:
            throw syntaxError(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

        case '\'':
        case '"':
            return nextString((char) c);
        }

        position--;
        return readLiteral();
    }



    public char nextChar() {
        if (position < text.length())
            return text.charAt(position++);
        return '\0';
    }



    public String nextString(char quote) throws JSONException {
        /*
         * For strings that are free of escape sequences, we can just extract
         * the result as a substring of the input. But if we encounter an escape
         * sequence, we need to use a StringBuilder to compose the result.
         */
        StringBuilder builder = null;

        /* the index of the first character not yet appended to the builder. */
        int start = position;

        while (position < text.length()) {
            int c = text.charAt(position++);

            if (c == quote) {
                if (builder == null) {
                    return new String(text.substring(start, position - 1));
                } else {
                    builder.append(text, start, position - 1);
                    return builder.toString();
                }
            }

            if (c == '\\') {
                if (position == text.length())
                    throw syntaxError(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                if (builder == null)
                    builder = new StringBuilder();
                builder.append(text, start, position - 1);
                builder.append(readEscape());
                start = position;
                continue;
            }

        }

        throw syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns true until the input has been exhausted.
     */
    public boolean hasMore() {
        return position < text.length();
    }

    /**
     * Returns the current position and the entire input string.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + (position) + StringDecoder.decode(new byte[]{}, new byte[]{}) + (text);
    }


    /**
     * Moves the position to the next occurrence of {@code to} and returns it,
     * or returns {@code '\0'} without moving if it is not found.
     */
    public char skipTo(char to) {
        int index = text.indexOf(to, position);
        if (index != -1) {
            position = index;
            return to;
        } else {
            return '\0';
        }
    }

    public static int hexValue(char ch) {
        if (ch >= '0' && ch <= '9')
            return ch - '0';

        if (ch >= 'A' && ch <= 'F')
            return ch - 'A' + 10;

        if (ch >= 'a' && ch <= 'f')
            return ch - 'a' + 10;

        return -1;
    }


    /**
     * Skips forward until immediately after {@code toSkip}. If that string
     * is not found, skips to the end of the input.
     */
    public void skipPast(String toSkip) {
        int index = text.indexOf(toSkip, position);
        position = (index == -1 ? text.length() : index + toSkip.length());
    }

    /**
     * Returns the next character in the stream that is neither whitespace nor a
     * part of a comment. If there are no more such characters, this returns
     * {@code '\0'}.
     */
    public char nextCleanChar() throws JSONException {
        int next = nextClean();
        return next == -1 ? '\0' : (char) next;
    }

    /**
     * Steps backward in the stream, leaving the character position at the
     * character returned by the next call to {@link #nextCleanChar} or {@link
     * #nextChar()}.
     *
     * At the beginning of the stream the position stays at 0.
     */
    public void back() {
        if (--position == -1)
            position = 0;
    }
}
