package unnamed;

import android.app.Application;

/** Holds the running Application, which the app's Application hands in when it starts. */
public final class AppContextProvider {

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    private Application application;

    private AppContextProvider() {
    }

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getContext() {
        return application;
    }

    public Application getConfig() {
        return application;
    }
}
