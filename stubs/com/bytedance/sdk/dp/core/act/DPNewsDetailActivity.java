/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): the SDK's news detail page; the app only checks for it. */
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;

public class DPNewsDetailActivity extends Activity {
}
