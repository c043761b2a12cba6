/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a news item's native data, passed along with likes and favours. */
package com.bytedance.sdk.dp;

public interface IDPNativeData {
}
