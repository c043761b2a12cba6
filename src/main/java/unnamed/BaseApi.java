package unnamed;

import android.content.Context;

/**
 * The base of the app's server APIs. Each API names its service path in one of these forms (service name,
 * module name, API path or base URL); every getter hands on to that one name.
 */
public abstract class BaseApi {
    protected final Context context;

    protected BaseApi(Context context) {
        this.context = context;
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
