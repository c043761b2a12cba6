package unnamed;

/** Parsed earn-progress response: a progress red packet or a radar red packet. */
public class EarnProgressResponse {

    public ProgressRedpackBean progressRedpack;
    public RadarRedpackBean radarRedpack;
}
