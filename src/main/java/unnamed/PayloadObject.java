package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON body that the device report wraps its content in. */
public class PayloadObject extends JSONObject {
    public PayloadObject putInt(String key, int value) throws JSONException {
        put(key, value);
        return this;
    }

    public PayloadObject putObject(String key, Object value) throws JSONException {
        put(key, value);
        return this;
    }
}
