package unnamed;

/** A request for a news page's tabs: the content kind and the news channel they belong to. */
public class ContentRequest {
    public String contentType;
    public String channelId;
}
