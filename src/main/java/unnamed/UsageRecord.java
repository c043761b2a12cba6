package unnamed;

/** Stored usage counts: today's count, total count and the time of the last use. */
public class UsageRecord {

    public int todayCount;
    public int totalCount;
    public long lastTime;
}
