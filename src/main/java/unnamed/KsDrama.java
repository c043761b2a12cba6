package unnamed;

/** A KS drama: content item, tube data, episode info, drama data, cover and detail. */
public class KsDrama {

    public long id;
    public int position;
    public long videoDuration;
    public Object contentItem;
    public TubeData tube;
    public TubeData tubeData;
    public Data data;
    public EpisodeInfo info;
    public Cover cover;
    public Detail detail;
    public DramaInfoHolder dramaInfo;

    /** Tube (series) data of a drama. */
    public static class TubeData {
        public long id;
        public String authorId;
        public String authorName;
        public long tubeId;
        public String tubeName;
        public int episodeNumber;
        public int episodeCount;
        public int totalEpisodeCount;
        public long playCount;
        public String coverUrl;
        public boolean finished;
        public boolean locked;
        public int freeEpisodeCount;
        public int unlockEpisodeCount;
    }

    /** Drama data: id, name, title, code and episode counts. */
    public static class Data {
        public long dramaId;
        public String dramaName;
        public String dramaTitle;
        public String dramaCode;
        public int totalNum;
        public int episodeCount;
    }

    /** The current episode: drama id, episode number and title, internal id and whether ads unlock it. */
    public static class EpisodeInfo {
        public long dramaId;
        public int episodeNo;
        public String episodeTitle;
        public int internalId;
        public boolean adEnabled;
    }

    /** Cover image of a drama. */
    public static class Cover {
        public String url;
        public String coverUrl;
    }

    /** Detail of a drama: id, cover, title and description. */
    public static class Detail {
        public long id;
        public String coverUrl;
        public String title;
        public String description;
    }

    /** Holder of the drama data. */
    public static class DramaInfoHolder {
        public Data dramaInfo;
    }
}
