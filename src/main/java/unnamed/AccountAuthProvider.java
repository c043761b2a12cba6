/*
 * Starts or cancels an Alipay sign-in, reporting the outcome through the given callback.
 */
package unnamed;

import android.content.Context;

/** Alipay sign-in. */
public interface AccountAuthProvider {

    void loginWithAlipay(Context context, AlipayAuthCallback callback);

    void cancelLogin(Context context, AlipayAuthCallback callback);
}
