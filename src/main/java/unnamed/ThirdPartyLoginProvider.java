/*
 * One sign-in entry point that takes an open id and a context; the callback may be null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/** WeChat sign-in. */
public interface ThirdPartyLoginProvider {

    void loginWithWechat(String openId, Context context, @Nullable LoginCallback callback);
}
