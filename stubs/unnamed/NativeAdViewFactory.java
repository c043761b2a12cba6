// Stand-in for the ad SDK's maker of native ad views (the SDK can't be had): an empty AdView in the parent's context.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class NativeAdViewFactory {
    private final Context context;

    public NativeAdViewFactory(Context context, ViewGroup parent, AdNativeConfig config) {
        this.context = context;
    }

    public AdView create() {
        return new AdView(context);
    }
}
