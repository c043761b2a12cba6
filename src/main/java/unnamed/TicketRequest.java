package unnamed;

/**
 * Parameters of a movie-ticket request: the slots that the request's body is built from. Writers name them in
 * several ways; each of their names stands for one slot: the drama ({@link #userId}: dramaId, heatNum), the
 * episode ({@link #status}: episodeNo, unlockIndex), the source ({@link #extra}: sourceTag) and the number of
 * episodes ({@link #count}: episodeCount).
 */
public class TicketRequest {

    public String userId;
    public int ticketType;
    public int status;
    public String extra;
    public Long count;

    public String getDramaId() {
        return userId;
    }

    public void setDramaId(String dramaId) {
        this.userId = dramaId;
    }

    public String getHeatNum() {
        return userId;
    }

    public void setHeatNum(String heatNum) {
        this.userId = heatNum;
    }

    public int getEpisodeNo() {
        return status;
    }

    public void setEpisodeNo(int episodeNo) {
        this.status = episodeNo;
    }

    public int getUnlockIndex() {
        return status;
    }

    public void setUnlockIndex(int unlockIndex) {
        this.status = unlockIndex;
    }

    public String getSourceTag() {
        return extra;
    }

    public void setSourceTag(String sourceTag) {
        this.extra = sourceTag;
    }

    public int getEpisodeCount() {
        return count == null ? 0 : count.intValue();
    }

    public void setEpisodeCount(int episodeCount) {
        this.count = (long) episodeCount;
    }
}
