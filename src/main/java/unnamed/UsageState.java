package unnamed;

/** Stored usage state: today's count, total count and the time of the last use. */
public class UsageState {

    public int todayCount;
    public int totalCount;
    public long lastTime;
}
