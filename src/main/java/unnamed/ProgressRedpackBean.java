package unnamed;

import java.util.List;

/** A progress red packet: its id, status, amount, progress info and the amount list of its detail. */
public class ProgressRedpackBean {

    public int redpackId;
    public int status;
    public double amount;
    public ProgressInfo info;
    public Detail detail = new Detail();

    /** Progress of a red packet: its id, current and total steps and the reward of each step. */
    public static class ProgressInfo {
        public int id;
        public int progress;
        public int total;
        public List<Double> stageRewards;
    }

    /** Detail of a red packet: its list of amounts. */
    public static class Detail {
        public List<Double> amountList;
    }
}
