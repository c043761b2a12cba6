/*
 * Holds one user's account, membership, ticket, balance, experience and task data, bound from JSON
 * by fastjson. Fields marked with JSONField are read and written under the server key given there.
 * The others bind by their own names. Everything is a public mutable field with no logic.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserInfo {

    /**
     * Static, so fastjson leaves it out when binding or writing a UserInfo; it is one shared
     * value, not part of each user.
     */
    public static final String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public String accountId;
    public String nickname;
    public String avatarUrl;
    public boolean isNewUser;
    public boolean isVip;
    public int signInDays;
    public boolean isCheckedIn;
    public DramaItem userSettings;
    public boolean hasFlag;
    public String secret;
    public String bindInfo;
    public String primaryBindInfo;
    public String fallbackBindInfo;

    /**
     * Each JSONField name is the exact JSON key, so renaming the Java field does not change the
     * wire format, but changing the annotation does.
     */
    @JSONField(name = "viewDramaDetails")
    public List<UserData.DramaViewRecord> dramaDetails;

    @JSONField(name = "userStatisticalData")
    public UserData.UserStatistics userStatistics;

    @JSONField(name = "everydayTasks")
    public List<UserData.IntRange> dailyTasks;

    @JSONField(name = "currMovieTicket")
    public int currentMovieTickets;

    @JSONField(name = "awardMovieTicket")
    public int awardMovieTickets;

    @JSONField(name = "totalMovieTicket")
    public int totalMovieTickets;

    @JSONField(name = "userExp")
    public long userExperience;

    @JSONField(name = "awardExp")
    public long awardExperience;

    @JSONField(name = "userLevel")
    public int userLevel;

    @JSONField(name = "adTimes")
    public int adViewTimes;

    @JSONField(name = "currUnlockEpisodes")
    public List<Integer> unlockedEpisodes;

    @JSONField(name = "addTimes")
    public int addTimes;

    /**
     * The three balances are doubles, so sums of them can carry binary rounding.
     */
    @JSONField(name = "balance")
    public double balance;

    @JSONField(name = "awardBalance")
    public double awardBalance;

    @JSONField(name = "totalBalance")
    public double totalBalance;

    /** When the account was made (ms); the ad frequency rules count the user's days from it. */
    public long timestamp;

    /**
     * Starts false on every new instance and stays so until code or incoming JSON sets it.
     */
    public boolean isInitialized = false;

    public String message;
}
