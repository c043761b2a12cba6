package unnamed;

import android.app.Activity;

/** The play page as its presenter sees it: the ticket and unlock outcomes, rewards and red packets it shows. */
public interface DramaPlayView {

    Activity getActivity();

    /** The user has a movie ticket for the episode: it unlocks. */
    void canUserMovieTicket(DramaItem.Episode episode, UserInfo userInfo);

    /** The user has no movie ticket for the episode: the unlock offers follow. */
    void canNotUserMovieTicket(DramaItem.Episode episode);

    void addMovieTicketSuccess(UserInfo userInfo, int count, DramaItem.Episode episode);

    void addMovieTicketByOverSuccess(UserInfo userInfo, int count);

    void addMovieTicketError(String message, int count, DramaItem.Episode episode);

    void receiveAward1Success(int awardIndex, UserInfo result);

    void showAOnPause(String adPosition);

    void applyProgressRedpackBean(ProgressRedpackBean redpackBean);

    void applyRadarRedpackBean(RadarRedpackBean radarRedpackBean);
}
