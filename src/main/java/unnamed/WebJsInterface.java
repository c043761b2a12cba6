package unnamed;

import wendu.dsbridge.DWebView;

/** An object whose methods a page calls; told when it is added to a web view and when that web view is destroyed. */
public interface WebJsInterface {

    void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer);

    void onDestroy(DWebView dWebView);
}
