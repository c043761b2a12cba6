package unnamed;

import android.app.Application;

/** A part of the app that sets itself up when the Application starts. */
public abstract class AppComponentBase {
    protected final Application application;

    protected AppComponentBase(Application application) {
        this.application = application;
    }

    public void initialize() {
    }
}
