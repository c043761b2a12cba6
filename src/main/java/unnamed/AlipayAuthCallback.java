package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

/** Answer of an Alipay sign-in. */
public interface AlipayAuthCallback {

    void onSuccess(AlipayAuthBean authBean);

    void onCancel();

    void onError(String errorMsg);
}
