package unnamed;

import android.os.Handler;
import android.os.Message;

/** Runs a toast's messages through its own handler and swallows what it throws (a closed window). */
public class SafeHandler extends Handler {
    private final Handler base;

    public SafeHandler(Handler base) {
        super(base.getLooper());
        this.base = base;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        base.handleMessage(msg);
    }
}
