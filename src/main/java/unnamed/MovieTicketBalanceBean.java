package unnamed;

import java.util.List;

/** Parsed movie-ticket response: balance, counts, level, member info, view records, statistics and amount texts. */
public class MovieTicketBalanceBean {

    public double amount;
    public double totalAmount;
    public int count;
    public int totalCount;
    public long experience;
    public int level;
    public UserData.MemberInfo memberInfo;
    public List<UserData.DramaViewRecord> records;
    public int balanceCount;
    public long statisticsTime;
    public int statisticsCount;
    public double cashAmount;
    public String cashAmountText;
    public String amountText;
}
