/*
 * Runs an Alipay authorisation. AccountApi supplies an encrypted auth string, which is
 * Base64-decoded, decrypted with PayloadDecryptor and read as UTF-8. The result is passed to the
 * Alipay SDK's AuthTask.authV2. The returned map is wrapped in KeyValueConfig, and its fields
 * decide between success, cancel and several error messages. All outcomes go through the notify
 * helpers, which ignore a null callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class AlipayLoginHelper {
    /**
     * Fixed values compared against the KeyValueConfig fields parsed from the authV2 result.
     */
    private static final String authJsonKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String successResultCode = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String cancelResultCode = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String failureResultCode = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String authInfoKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String resultStatusCode = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String authFieldKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String authSignKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );


    /**
     * Null-tolerant wrappers, so callback may be null throughout.
     */
    private static void notifySuccess(AlipayAuthCallback callback, AlipayAuthBean bean) {
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }
    private static void notifyError(AlipayAuthCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
    private static void notifyCancel(AlipayAuthCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public static void loginWithAlipay(final Activity activity, final AlipayAuthCallback callback) {
        try {
            // The first lambda handles the response JSON; the second sends the failure's message
            // to callback as an error.
            AccountApi.getInstance().fetchAccountStatus(responseJson -> {
                JSONObject contentObj = responseJson.optJSONObject(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));

                if (contentObj == null) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    return;
                }
                String authInfoEncrypted = contentObj.optString(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                );
                contentObj.optString(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                );
                // optString gives an empty string for a missing key, so a missing field and an
                // empty one both end here, before any decoding.
                if (TextUtils.isEmpty(authInfoEncrypted)) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    return;
                }
                byte[] encryptedBytes = Base64.decode(authInfoEncrypted, Base64.DEFAULT);
                byte[] decryptedBytes = PayloadDecryptor.decrypt(encryptedBytes);
                String authInfo = new String(decryptedBytes, StandardCharsets.UTF_8);
                AuthTask task = new AuthTask(activity);
                // authV2 is synchronous and waits for the user to finish, so it blocks whichever
                // thread AccountApi delivers the response on.
                Map<String, String> result = task.authV2(authInfo, true);
                KeyValueConfig keyValueConfig = new KeyValueConfig(result, true);
                String resultStatus = keyValueConfig.getHeader();

                // Success needs the header to equal successResultCode and the path to equal
                // resultStatusCode. Scheme and host must also both be non-empty, and they become
                // the two AlipayAuthBean constructor arguments.
                if (TextUtils.equals(resultStatus, successResultCode) && TextUtils.equals(keyValueConfig.getPath(), resultStatusCode)) {
                    if (!TextUtils.isEmpty(keyValueConfig.getScheme()) && !TextUtils.isEmpty(keyValueConfig.getHost())) {
                        AlipayAuthBean bean = new AlipayAuthBean(keyValueConfig.getScheme(), keyValueConfig.getHost());
                        notifySuccess(callback, bean);
                    } else {
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                        notifyError(callback, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                    }
                } else {
                    // Checked in order: cancel status, then failure status, then a path equal to
                    // authFieldKey, then anything else. Each branch reports its own message, and
                    // only the cancel status calls onCancel.
                    if (TextUtils.equals(resultStatus, cancelResultCode)) {
                        notifyCancel(callback);
                    } else if (TextUtils.equals(resultStatus, failureResultCode)) {
                        notifyError(callback, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                    } else if (TextUtils.equals(keyValueConfig.getPath(), authFieldKey)) {
                        notifyError(callback, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                    } else {
                        notifyError(callback, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                    }
                }
            }, error -> notifyError(callback, error.getMessage()));
        } catch (Exception e) {
            // Reached when an exception is thrown while the fetch call runs; callback then gets a
            // fixed error message.
            e.printStackTrace();
            notifyError(callback, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
    }
}
