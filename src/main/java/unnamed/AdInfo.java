/*
 * Carries one loaded ad's data as plain mutable fields, each read and written by its own getter
 * and setter with no checks, conversion or copying between fields. Nothing is set by construction,
 * so every field keeps its Java default until a caller sets it.
 */
package unnamed;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/** Data of a loaded ad: ecpm, price, amount, source, ids, link, param and the type, name, code and value of a report, and the kind of ad. */
public class AdInfo {

    /**
     * Stored as a double apart from price, which is text; setting one never updates the other, so
     * a caller that needs both must set both.
     */
    private double ecpm;
    private String price;
    private String sourceName;
    private String adSourceId;
    private String tag;
    private String extra;
    private String requestId;
    private String session;
    private String link;
    /**
     * Separate from adId; each has its own setter, and neither fills the other.
     */
    private String placementId;
    private String adId;
    private String param;
    /**
     * Like ecpm and value, a double that reads 0.0 when never set, so an unset amount and a zero
     * one look the same.
     */
    private double amount;
    private String type;
    private String name;
    private String code;
    private double value;
    /**
     * Reads null until set, so callers that branch on the source type have to handle that case.
     */
    private AInfoAdSourceType adSourceType;

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Any double is taken as given, including negative values and NaN.
     */
    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Kept as whatever text the caller passes, null included; nothing here parses it into ecpm.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public AInfoAdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AInfoAdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }
}
