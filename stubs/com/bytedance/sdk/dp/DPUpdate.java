/* Stand-in for the Pangle content SDK's runtime settings (com.bytedance.sdk.dp): keeps the personal-recommendation switch. */
package com.bytedance.sdk.dp;

public final class DPUpdate {

    private static boolean personalRec = true;

    private DPUpdate() {
    }

    public static void setPersonalRec(boolean enabled) {
        personalRec = enabled;
    }

    public static boolean getPersonRec() {
        return personalRec;
    }
}
