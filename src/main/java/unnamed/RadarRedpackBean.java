package unnamed;

/** A radar red packet: its reward id, task type, status and radar info. */
public class RadarRedpackBean {

    public int rewardId;
    public int taskType;
    public int status;
    public RadarInfo radarInfo;

    /** Radar progress: current and total counts and the interval. */
    public static class RadarInfo {
        public int current;
        public int total;
        public int interval;
    }
}
