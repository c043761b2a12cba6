/*
 * A TaskListener that waits for a shared login state, then completes the callback with true when
 * logged in, or with the event's value otherwise. The static loginState is shared by all
 * instances. When the preference key exists, the state is read once from session preferences;
 * otherwise the loader polls for other code to set it.
 */
package unnamed;

/**
 * 登录状态加载器
 */
public class LoginStateLoader implements TaskListener {

    /**
     * Null means unknown; once set, the value is reused by every later call.
     */
    public static Boolean loginState;

    public void awaitLoginState() {
        if (!AppStateManager.getInstance().hasPreferenceKey()) {
            // 登录状态尚未就绪时轮询等待，最多重试20次
            int retryCount = 0;
            // Polls at most 20 times, 50 ms apart, so it blocks the calling thread for about one
            // second. If the state is still null, handleResult treats it as not logged in.
            while (loginState == null && retryCount < 20) {
                try {
                    StringCipher.decrypt(new byte[]{}, new byte[]{});
                    String logMessage = StringCipher.decrypt(new byte[]{}, new byte[]{}) + retryCount;
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is printed and still counts as a retry; the loop keeps going.
                    e.printStackTrace();
                }
                retryCount++;
            }

        } else {
            // Loaded from preferences only while still null; a missing key defaults to false.
            if (loginState == null) {
                loginState = SharedPrefs.getSessionPrefs(AppHelper.getApplication())
                        .getBoolean(StringCipher.decrypt(new byte[]{}, new byte[]{}), false);
            }
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            String logMessage = StringCipher.decrypt(new byte[]{}, new byte[]{}) + loginState;
        }
    }

    @Override
    public void handleResult(ActionEvent event, TaskResult callback) {
        awaitLoginState();

        // Read into a local so the null check and the value test see the same value.
        Boolean state = loginState;
        // Both null and false take the not-logged-in branch.
        if (state != null && state) {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            //登录成功
            callback.complete(true);

        } else {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            String logMessage = StringCipher.decrypt(new byte[]{}, new byte[]{}) + event.value;
            //未登录，回传事件值
            callback.complete(event.value);
        }
    }

}
