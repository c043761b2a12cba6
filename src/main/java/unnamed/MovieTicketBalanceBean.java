package unnamed;

import java.util.List;

/** Parsed movie-ticket response: balance, counts, level, member info, view records, ticket counts and amount texts. */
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
    public int currMovieTicket;
    public int totalMovieTicket;
    public double cashAmount;
    public String cashAmountText;
    public String amountText;
}
