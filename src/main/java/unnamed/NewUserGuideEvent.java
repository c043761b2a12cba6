package unnamed;

import android.view.View;

/** EventBus event carrying the item view for the new-user guide and a size in pixels. */
public class NewUserGuideEvent {

    public final View view;
    public final int size;

    public NewUserGuideEvent(View view, int size) {
        this.view = view;
        this.size = size;
    }
}
