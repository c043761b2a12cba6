/*
 * Pulls connection settings out of a string map. Three recognised keys fill header, payload and
 * token. The payload is then split into pieces, and a known prefix on a piece selects scheme,
 * host, port or path. Each value is the text after its prefix, trimmed by cleanValue when
 * needClean is set. Fields that are never found stay null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class KeyValueConfig {
    private String scheme, host, port, payload, path, header, token;

    public KeyValueConfig(Map<String, String> values, boolean needClean) {
        // A null map leaves every field null. Keys that match none of the three names are ignored.
        if (values == null) return;
        for (Object key : values.keySet()) {
            if (TextUtils.equals((String) key, StringDecoder.decode(new byte[]{}, new byte[]{})))
                header = (String) values.get(key);
            else if (TextUtils.equals((String) key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                payload = (String) values.get(key);
            } else if (TextUtils.equals((String) key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                token = (String) values.get(key);
            }
        }
        // Without a payload, the four fields derived from it stay null.
        if (payload == null) return;
        // The separator comes from StringDecoder. If several pieces start with the same prefix,
        // the last one wins. The order of the checks decides which field a piece matches first.
        String[] tempList = payload.split(StringDecoder.decode(new byte[]{11}, new byte[]{}));
        for (String temp : tempList) {
            if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                scheme = cleanValue(substringAfter(StringDecoder.decode(new byte[]{}, new byte[]{}), temp), needClean);
            } else if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                host = cleanValue(substringAfter(StringDecoder.decode(new byte[]{}, new byte[]{}), temp), needClean);
            } else if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                port = cleanValue(substringAfter(StringDecoder.decode(new byte[]{}, new byte[]{}), temp), needClean);
            } else if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                path = cleanValue(substringAfter(StringDecoder.decode(new byte[]{}, new byte[]{}), temp), needClean);
            }
        }
    }

    private String cleanValue(String value, boolean needClean) {
        // Trims only when needClean is set and the value is non-empty. replaceFirst treats its
        // first argument as a regular expression, and the end check removes exactly one character.
        if (needClean && !TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                value = value.replaceFirst(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }
            if (value.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    private String substringAfter(String target, String value) {
        // The caller has already checked startsWith, so the prefix length can simply be cut from
        // the front.
        return value.substring(target.length(), value.length());
    }

    public String getPort() {
        return port;
    }

    public String getPayload() {
        return payload;
    }

    public String getHeader() {
        return header;
    }

    public String getToken() {
        return token;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        // Includes port, header, token and payload. Scheme, host and path are left out.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + port + StringDecoder.decode(new byte[]{}, new byte[]{}) + header + StringDecoder.decode(new byte[]{}, new byte[]{}) + token + StringDecoder.decode(new byte[]{}, new byte[]{}) + payload + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
