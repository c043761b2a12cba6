/*
 * Sends a compliance degree value as one user-profile property through AnalyticsTracker, under a
 * decoded key, and discards any exception raised while building or sending it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 上报用户合规度
 */
public class ComplianceReporter {

    private static final String userComplianceKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void reportComplianceDegree(String complianceDegree) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(userComplianceKey, complianceDegree);
            AnalyticsTracker.sendProfile(properties, false);
        } catch (Exception e) {
        }
    }
}
