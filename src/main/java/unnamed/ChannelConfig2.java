package unnamed;

/** The ad SDK's channel ids. */
public class ChannelConfig2 {
    public interface ChannelIds {
        int DEFAULT = 0;
    }
}
