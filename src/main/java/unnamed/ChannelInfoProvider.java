package unnamed;

/**
 * The user that the Kuaishou tube page is opened for (its id is the page's position). The product's value is not
 * in the first commit and nothing sets it, so it is 0.
 */
public class ChannelInfoProvider {

    private static final ChannelInfoProvider INSTANCE = new ChannelInfoProvider();

    private final User user = new User();

    private final NewsChannel newsChannel = new NewsChannel();

    public static ChannelInfoProvider getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        public long userId;
    }

    /** The news channel whose tabs the review screens' news pages show. */
    public NewsChannel getNewsChannel() {
        return newsChannel;
    }

    /** A news channel: its id, the product's value, which is not in the first commit (nothing sets it). */
    public static class NewsChannel {
        private String id;

        public String getId() {
            return id;
        }
    }
}
