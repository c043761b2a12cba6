package unnamed;

/** Third-party auth result: the named account fields and the eleven raw values taken from the platform info map. */
public class AlipayAuthInfo {

    public String aliOpenId;
    public String aliUserId;
    public String nickName;
    public String authCode;
    public String avatarUrl;
    public String gender;
    public String city;

    public String value01;
    public String value02;
    public String value03;
    public String value04;
    public String value05;
    public String value06;
    public String value07;
    public String value08;
    public String value09;
    public String value10;
    public String value11;
}
