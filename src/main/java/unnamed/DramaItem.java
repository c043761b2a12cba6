/*
 * Models one drama entry read and written as JSON through fastjson, backed by one of two sources:
 * a DramaInfo in gzdpDrama or a KsDrama in ksDrama. The accessors check gzdpDrama first, fall back
 * to ksDrama's data, and return an empty string, 0 or -1 when neither is set. The nested Episode
 * list holds lock and finish flags for each episode, addressed by a 1-based index, and the
 * counting helpers scan it. copyDrama builds a new item with fresh Episode objects and recomputes
 * the finished totals from them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DramaItem {
    @JSONField(name = "heatType")
    public int heatType;
    @JSONField(name = "heatNum")
    public long heatNum;
    @JSONField(name = "gzdpDrama")
    public DramaInfo gzdpDrama;
    @JSONField(name = "lastViewNo")
    public int lastViewNo;
    @JSONField(name = "lastViewTime")
    public String lastViewTime;
    @JSONField(name = "unLockEpisodes")
    public List<String> unlockEpisodes;
    @JSONField(name = "finishEpisodes")
    public List<String> finishEpisodes;
    @JSONField(name = "indexUnlock")
    public int indexUnlock;
    @JSONField(name = "gzType")
    public int gzType;
    @JSONField(name = "viewOrder")
    public int viewOrder;
    /**
     * Starts at -1 rather than 0 unless the JSON supplies a value; copyDrama carries it over
     * unchanged.
     */
    @JSONField(name = "receiveFinishAwardNo")
    public int receiveFinishAwardNo = -1;
    @JSONField(name = "episode")
    public List<Episode> episodes;
    /**
     * Bound to the JSON key isFinishedNum; copyDrama recomputes this field with finishedCount and
     * finishedMaxNum with maxFinishedIndex instead of copying them.
     */
    @JSONField(name = "isFinishedNum")
    public int finishedNum;
    @JSONField(name = "isFinishedMaxNum")
    public int finishedMaxNum;
    @JSONField(name = "gzKSDrama")
    public KsDrama ksDrama;
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;
    /**
     * Marked serialize = false, so fastjson leaves this and the next two fields out of the JSON it
     * writes; copyDrama does not carry them, so a copy has them null.
     */
    @JSONField(serialize = false)
    public Integer internalId;
    @JSONField(serialize = false)
    public String cacheKey;
    @JSONField(serialize = false)
    public String sourceTag;

    /** The name the drama is tracked under (unset: trackers use their default). */
    public String subscriptName;

    /**
     * Folds a hash into 0 to 9999 by taking the absolute value and then the remainder, for example
     * 123456 gives 3456 and -25 gives 25.
     */
    public static long hashToHeatNum(int num) {
        return Math.abs(num) % 10000;
    }

    /**
     * Episode objects are copied one by one, while unlockEpisodes, finishEpisodes and ksDrama are
     * assigned by reference and so shared with before. The DramaInfo.copy result must have a
     * title, because a zero heatNum is replaced with hashToHeatNum of that title's hashCode.
     */
    public static DramaItem copyDrama(DramaItem before) {
        DramaItem after = new DramaItem();
        after.gzdpDrama = DramaInfo.copy(before.gzdpDrama);
        long heatNum = before.heatNum;
        if (heatNum == 0) {
            // no heat number yet: derive one from the drama title
            heatNum = hashToHeatNum(after.gzdpDrama.title.hashCode());
        }
        after.heatNum = heatNum;
        after.heatType = before.heatType;
        after.lastViewNo = before.lastViewNo;
        after.lastViewTime = before.lastViewTime;
        after.unlockEpisodes = before.unlockEpisodes;
        after.finishEpisodes = before.finishEpisodes;
        after.indexUnlock = before.indexUnlock;
        after.gzType = before.gzType;
        after.receiveFinishAwardNo = before.receiveFinishAwardNo;
        if (before.episodes != null) {
            List<Episode> episodes = new ArrayList<>();
            for (Episode episode : before.episodes)
                episodes.add(Episode.copyEpisode(episode));
            after.episodes = episodes;
        }
        // Runs after episodes is set so the totals reflect the copied list; with no episodes both
        // come out 0.
        after.finishedNum = after.finishedCount();
        after.finishedMaxNum = after.maxFinishedIndex();
        after.viewOrder = before.viewOrder;
        after.ksDrama = before.ksDrama;
        after.dramaSourceType = before.dramaSourceType;
        return after;
    }

    /**
     * Maps the 1-based index to list position index - 1, so index 1 returns the first episode;
     * returns null for a null list, an index of 0 or less, or an index past the list size.
     */
    public Episode getEpisode(int index) {
        if (episodes != null && index - 1 >= 0 && episodes.size() > index - 1) {
            return episodes.get(index - 1);
        }
        return null;
    }

    /**
     * Returns gzdpDrama.description when present, otherwise the KS dramaName, otherwise an empty
     * string.
     */
    public String dramaName() {
        if (gzdpDrama != null && gzdpDrama.description != null) {
            return gzdpDrama.description;
        } else if (ksDrama != null && ksDrama.data != null && ksDrama.data.dramaName != null) {
            return ksDrama.data.dramaName;
        }
        return "";
    }

    /**
     * Returns gzdpDrama.coverImage when present, otherwise the KS dramaTitle, otherwise an empty
     * string.
     */
    public String dramaTitle() {
        if (gzdpDrama != null && gzdpDrama.coverImage != null) {
            return gzdpDrama.coverImage;
        } else if (ksDrama != null && ksDrama.data != null && ksDrama.data.dramaTitle != null) {
            return ksDrama.data.dramaTitle;
        }
        return "";
    }

    /**
     * Returns gzdpDrama.id, otherwise the KS dramaId, or -1 when neither source is set.
     */
    public long heatNumOf() {
        if (gzdpDrama != null)
            return gzdpDrama.id;
        else if (ksDrama != null)
            return ksDrama.data.dramaId;
        else
            return -1;
    }

    /**
     * Takes gzdpDrama.current for the first source and the reported totalNum for the KS one,
     * otherwise 0.
     */
    public int totalNum() {
        if (gzdpDrama != null) {
            return gzdpDrama.current;
        } else if (ksDrama != null) {
            return ksDrama.data.totalNum;
        } else return 0;
    }

    /**
     * Returns gzdpDrama.title, the same value copyDrama hashes into heatNum, otherwise the KS
     * dramaCode.
     */
    public String dramaCode() {
        if (gzdpDrama != null) {
            return gzdpDrama.title;
        } else if (ksDrama != null) {
            return ksDrama.data.dramaCode;
        } else return "";
    }

    /**
     * For a gzdpDrama item this is the size of the local episode list; a KS item reports
     * episodeCount from its data instead.
     */
    public int episodeCount() {
        if (gzdpDrama != null)
            return episodes == null ? 0 : episodes.size();
        else if (ksDrama != null)
            return ksDrama.data.episodeCount;
        else
            return 0;
    }

    /**
     * Counts episodes whose locked flag is false; returns 0 for a null or empty list.
     */
    public int unlockedCount() {
        int cnt = 0;
        if (episodes != null)
            for (Episode episode : episodes)
                if (!episode.locked)
                    cnt++;
        return cnt;
    }

    /**
     * Uses each episode's own episodeIndex, not its list position, so the result is the highest
     * index among locked episodes, or 0 when none is locked.
     */
    public int maxLockedIndex() {
        int maxLock = 0;
        if (episodes != null)
            for (Episode episode : episodes)
                if (episode.locked && episode.episodeIndex > maxLock)
                    maxLock = episode.episodeIndex;
        return maxLock;
    }

    /**
     * Same scan as maxLockedIndex but over finished episodes; copyDrama stores the result in
     * finishedMaxNum.
     */
    public int maxFinishedIndex() {
        int maxFinished = 0;
        if (episodes != null)
            for (Episode episode : episodes)
                if (episode.finished && episode.episodeIndex > maxFinished)
                    maxFinished = episode.episodeIndex;
        return maxFinished;
    }

    public int finishedCount() {
        int cnt = 0;
        if (episodes != null)
            for (Episode episode : episodes)
                if (episode.finished)
                    cnt++;
        return cnt;
    }

    /**
     * Takes a 1-based index like getEpisode but without a range check, so the index must lie
     * between 1 and the list size; a null list reads as not locked.
     */
    public boolean isEpisodeLocked(int index) {
        if (episodes != null) {
            return episodes.get(index - 1).locked;
        }
        return false;
    }

    /**
     * Joins the main fields with decoded separators and ends with a closing brace; lastViewTime is
     * followed by a single quote.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + gzdpDrama +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + heatNum +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + lastViewNo +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + lastViewTime + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + unlockEpisodes +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + indexUnlock +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + episodes +
                '}';
    }

    /**
     * State of one episode; episodes are ordered by episodeIndex through compareTo.
     */
    public static class Episode implements Comparable<Episode> {
        @JSONField(name = "episodeIndex")
        public Integer episodeIndex;
        @JSONField(name = "episode")
        public String episodeLabel;
        @JSONField(name = "isLock")
        public boolean locked;
        @JSONField(name = "isFinished")
        public boolean finished;

        /**
         * Builds an episode that is not finished, since finished keeps its default false; the
         * label is the index placed between two decoded strings.
         */
        public static Episode create(int index, boolean locked) {
            Episode episode = new Episode();
            episode.episodeIndex = index;
            episode.episodeLabel = StringDecoder.decode(new byte[]{}, new byte[]{}) + index
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            episode.locked = locked;
            return episode;
        }

        /**
         * Copies all four fields into a new Episode, so changing the copy's flags leaves the
         * original's flags alone.
         */
        public static Episode copyEpisode(Episode before) {
            Episode episode = new Episode();
            episode.episodeIndex = before.episodeIndex;
            episode.episodeLabel = before.episodeLabel;
            episode.locked = before.locked;
            episode.finished = before.finished;
            return episode;
        }

        /**
         * Compares the boxed episodeIndex values, so both must be set; sorting puts episode 1
         * before episode 2.
         */
        @Override
        public int compareTo(Episode another) {
            return episodeIndex.compareTo(another.episodeIndex);
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    episodeIndex +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    locked +
                    '}';
        }
    }
}
