package unnamed;

/** Parameters of a movie-ticket request. */
public class TicketRequest {

    public String userId;
    public String dramaId;
    public String heatNum;
    public int episodeNo;
    public int episodeCount;
    public int unlockIndex;
    public String sourceTag;
    public int ticketType;
    public int status;
    public String extra;
    public Long count;
}
