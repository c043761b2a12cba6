package unnamed;

/** A ResultCallback that does nothing; callers override the answers they need. */
public class SimpleResultCallback implements ResultCallback {

    @Override
    public void onSuccess(AlipayAuthInfo authInfo) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String msg) {
    }
}
