/*
 * Gathers an analytics event's properties in one JSON object and sends them under the event's
 * name. Callers make it with create(), add a content config and any named durations in any order,
 * and end with report() or send(), which do the same thing. Sending does not clear the properties,
 * so a second send repeats them along with anything added since.
 */
package unnamed;

import com.yao.guang.content.base.model.ContentConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a content page event to the analytics: its name, the page's content settings and any durations. */
public class DurationReporter {

    private final String event;
    /**
     * Every put lands here, so a later value under the same name replaces the earlier one.
     */
    private final JSONObject properties = new JSONObject();

    private DurationReporter(String event) {
        this.event = event;
    }

    public static DurationReporter create(String event) {
        return new DurationReporter(event);
    }

    public DurationReporter withConfig(ContentConfig config) {
        // A null config adds nothing and returns the same reporter.
        if (config != null) {
            // A null field value makes JSONObject.put remove the name, so that field is left out
            // of the event rather than sent as null.
            put("platform", config.platform);
            put("type", config.type);
            put("style", config.style);
            put("content_pos_id", config.contentPosId);
            put("content_pos_name", config.contentPosName);
            put("prd_id", config.prdId);
            put("session_id", config.sessionId);
            put("source_id", config.sourceId);
            // The channel ids are joined with commas, so ids ["3", "7"] go in as "3,7"; a null
            // list leaves channel_ids out.
            put("channel_ids", config.channelIds == null ? null : String.join(",", config.channelIds));
        }
        return this;
    }

    public DurationReporter config(ContentConfig config) {
        return withConfig(config);
    }

    public DurationReporter setContentConfig(ContentConfig config) {
        return withConfig(config);
    }

    /** Adds a duration (ms) under the given name. */
    public DurationReporter report(String name, long duration) {
        // The duration is stored as a number, and reusing a name such as "load" overwrites its
        // earlier value.
        put(name, duration);
        return this;
    }

    public void report() {
        send();
    }

    public void send() {
        AnalyticsTracker.trackEvent(event, properties);
    }

    /**
     * A null name makes JSONObject.put throw, and the exception is dropped here, so that property
     * is silently missing.
     */
    private void put(String name, Object value) {
        try {
            properties.put(name, value);
        } catch (JSONException ignored) {
        }
    }
}
