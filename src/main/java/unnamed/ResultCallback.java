/*
 * Reports the outcome of an authorization: success with an auth info object, cancellation, or an
 * error message.
 */
package unnamed;

public interface ResultCallback {

	String   logTag      = StringCipher.decode(new byte[]{}, new byte[]{});

	//成功回调
	void onSuccess(AlipayAuthInfo authInfo);

	//取消回调
	void onCancel();

	//失败回调
	void onError(String msg);
}
