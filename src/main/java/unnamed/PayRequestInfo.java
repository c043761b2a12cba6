package unnamed;

/** Parameters of a WeChat pay request. */
public class PayRequestInfo {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
