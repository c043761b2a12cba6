package unnamed;

/**
 * Third-party auth result: the account fields that the binding sends (the platform info's first seven values, in
 * the order the sign-in reads them) and the rest of the platform's info, which the binding doesn't send.
 */
public class AlipayAuthInfo {

    public String aliOpenId;
    public String aliUserId;
    public String nickName;
    public String authCode;
    public String avatarUrl;
    public String gender;
    public String city;

    public String value08;
    public String value09;
    public String value10;
    public String value11;
}
