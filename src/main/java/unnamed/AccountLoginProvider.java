package unnamed;

import android.content.Context;

/** Sign-in that answers the platform's user info. */
public interface AccountLoginProvider {

    void loginWithPhone(Context context, ResultCallback callback);

    void loginWithCallback(Context context, ResultCallback callback);
}
