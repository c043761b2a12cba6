/*
 * Builds a JSON object with one property, "param", from the value last passed to setParam.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the properties of an analytics event with one parameter. */
public class EventBuilder {

    private Object param;

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder setParam(Object param) {
        this.param = param;
        return this;
    }

    public JSONObject build() {
        JSONObject properties = new JSONObject();
        try {
            // A null param, which is also the value when setParam was never called, removes the
            // name, so build returns an empty object.
            properties.put("param", param);
        } catch (JSONException ignored) {
        }
        return properties;
    }
}
