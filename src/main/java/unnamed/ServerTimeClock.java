package unnamed;

/** The clock that daily records go by: the phone's time, moved by the server's offset once one is known. */
public class ServerTimeClock {
    private static final ServerTimeClock instance = new ServerTimeClock();
    private volatile long offsetMillis;

    public static ServerTimeClock getInstance() {
        return instance;
    }

    public void setServerTime(long serverTimeMillis) {
        offsetMillis = serverTimeMillis - System.currentTimeMillis();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
