/*
 * Stand-in for DSBridge (wendu.dsbridge), which no registry serves: the platform WebView, to which the app adds
 * Java objects whose methods the page calls (addJavascriptObject); the page calls them through one JavaScript
 * interface, "_dsbridge", and gets the answers of asynchronous methods as a call of the function it named.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        super.addJavascriptInterface(new PageBridge(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new PageBridge(), "_dsbridge");
    }

    /** Lets the page call the object's @JavascriptInterface methods, as "namespace.method" (as "method" when the namespace is null or empty). */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** What the page calls: the method's name and its argument as {"data": value, "_dscbstub": name of the function that takes the answer}. */
    private class PageBridge {

        @JavascriptInterface
        public String call(String methodName, String argument) {
            int dot = methodName.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject answer = new JSONObject();
            try {
                JSONObject args = argument == null ? new JSONObject() : new JSONObject(argument);
                Object data = args.opt("data");
                String callbackName = args.optString("_dscbstub", null);
                answer.put("code", -1);
                if (target == null) {
                    return answer.toString();
                }
                for (Method method : target.getClass().getMethods()) {
                    if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length == 2 && types[1] == CompletionHandler.class && callbackName != null) {
                        method.invoke(target, argumentOf(types[0], data), new PageAnswer(callbackName));
                        answer.put("code", 0);
                    } else if (types.length == 1) {
                        answer.put("data", method.invoke(target, argumentOf(types[0], data)));
                        answer.put("code", 0);
                    } else if (types.length == 0) {
                        answer.put("data", method.invoke(target));
                        answer.put("code", 0);
                    } else {
                        continue;
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return answer.toString();
        }

        private Object argumentOf(Class<?> type, Object data) {
            if (data == null || data == JSONObject.NULL) {
                return null;
            }
            if (type == String.class && !(data instanceof String)) {
                return data.toString();
            }
            return type.isInstance(data) ? data : null;
        }
    }

    /** Answers one call of the page: calls the function the page named, with {"code": 0, "data": value, "complete": whether this is the last answer}. */
    private class PageAnswer implements CompletionHandler<Object> {
        private final String callbackName;

        PageAnswer(String callbackName) {
            this.callbackName = callbackName;
        }

        private void answer(Object value, boolean complete) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", 0);
                result.put("data", value);
                result.put("complete", complete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String script = callbackName + "(" + result + ")";
            mainHandler.post(() -> evaluateJavascript(script, null));
        }

        @Override
        public void complete(Object retValue) {
            answer(retValue, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }
    }
}
