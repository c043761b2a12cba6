package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * The base of the app's server APIs. Each API names its service path in one of these forms (service name,
 * module name, API path or base URL); every getter hands on to that one name. Requests go on the app's shared queue.
 */
public abstract class BaseApi {
    protected final Context context;
    protected final RequestQueue requestQueue;

    protected BaseApi(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueProvider.getApplicationQueue();
    }

    public String getServiceName() {
        return getModuleName();
    }

    public String getModuleName() {
        return getApiPath();
    }

    public String getApiPath() {
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "";
    }

    protected String getHost() {
        return getServiceName();
    }

    protected String getServicePath() {
        return getServiceName();
    }

    protected String getServiceHost() {
        return getServiceName();
    }

    protected String getApiKey() {
        return getServiceName();
    }

    protected String getBaseServicePath() {
        return getServiceName();
    }
}
