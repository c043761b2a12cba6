package unnamed;

import android.app.Application;

/** The Application holder under another name: hands on to {@link AppContextProvider}. */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static AppContextProvider getInstance() {
        return AppContextProvider.getInstance();
    }

    public static Application getApplication() {
        return AppContextProvider.getInstance().getContext();
    }
}
