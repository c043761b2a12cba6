package unnamed;

/** Answer of a user info request. */
public interface UserInfoCallback {

    void onSuccess(UserInfo userInfo);

    void onError(String message);
}
