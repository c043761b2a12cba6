package unnamed;

/** Answer of the device login that a request waits for. */
public interface LoginCallback2 {

    void onSuccess(LoginInfo loginInfo);

    void onError(String message);
}
