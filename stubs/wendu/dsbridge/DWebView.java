/*
 * Stand-in for DSBridge (wendu.dsbridge), which no registry serves: the app's web views are DWebViews, and the
 * app calls only WebView's own methods on them, so this is the platform WebView under DSBridge's name.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
