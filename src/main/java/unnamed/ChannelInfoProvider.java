package unnamed;

/**
 * The user that the Kuaishou tube page is opened for (its id is the page's position). The product's value is not
 * in the first commit and nothing sets it, so it is 0.
 */
public class ChannelInfoProvider {

    private static final ChannelInfoProvider INSTANCE = new ChannelInfoProvider();

    private final User user = new User();

    public static ChannelInfoProvider getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        public long userId;
    }
}
