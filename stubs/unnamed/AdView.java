// Stand-in for the ad SDK's native ad view (the SDK can't be had): an empty frame, as no ad arrives to fill it.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
