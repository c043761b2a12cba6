package unnamed;

/** One quota rule from the stored JSON list: the device-code suffix it applies to and its two mode values. */
public class QuotaRecord {

    public String suffix;
    public Integer modeFirst;
    public Integer modeSecond;
}
