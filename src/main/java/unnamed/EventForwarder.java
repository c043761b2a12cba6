/*
 * Forwards a component event to ComponentManager's event service only when its name appears in
 * allowedEvents; with the list built empty, no event is forwarded.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EventForwarder implements ComponentEventListener {
    /**
     * Fixed-size list from Arrays.asList, searched with a linear contains on each dispatch.
     */
    private static final List<String> allowedEvents = Arrays.asList(new String[]{});

    @Override
    public void dispatchEvent(Context context, String eventName, JSONObject eventData) {
        if (allowedEvents.contains(eventName)) {
            ComponentManager.ComponentRegistry.getInstance().getEventService().dispatch(eventName, eventData);
        }
    }
}
