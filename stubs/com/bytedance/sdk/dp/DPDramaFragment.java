/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a drama page. It shows the drama and the
 * episode it plays and reports play, pause, continue, completion and episode changes to the app's listener.
 * Nothing plays here: completeEpisode() stands for the end of the episode (a test or the launcher calls it).
 */
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPDramaFragment extends DPPageFragment {

    private DPDrama drama;
    private DPDramaDetailConfig config;
    private int index = 1;
    private boolean opened;
    private boolean playing;
    private boolean paused;
    private boolean locked;

    void setDrama(DPDrama drama, int index, DPDramaDetailConfig config) {
        this.drama = drama;
        this.config = config;
        this.index = drama == null ? index : Math.max(1, Math.min(index, drama.total));
        if (config != null) {
            bottomPadding = config.bottomOffset;
        }
        showState();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!opened) {
            opened = true;
            open(index, true);
        } else if (playing && paused) {
            paused = false;
            showState();
            IDPDramaListener listener = listener();
            if (listener != null) {
                listener.onDPVideoContinue(map());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing && !paused) {
            paused = true;
            showState();
            IDPDramaListener listener = listener();
            if (listener != null) {
                listener.onDPVideoPause(map());
            }
        }
    }

    /** The episode has played to its end: reports completion, then moves on to the next episode if there is one. */
    public void completeEpisode() {
        if (drama == null || !playing || paused) {
            return;
        }
        playing = false;
        IDPDramaListener listener = listener();
        if (listener != null) {
            listener.onDPVideoCompletion(map());
        }
        if (index < drama.total) {
            index++;
            if (listener != null) {
                listener.onDPPageChange(index, map());
            }
            open(index, true);
        } else {
            showState();
        }
    }

    /** The app's choice of episode: it plays without asking whether it is locked. */
    void selectEpisode(int newIndex) {
        if (drama == null) {
            return;
        }
        int target = Math.max(1, Math.min(newIndex, drama.total));
        boolean changed = target != index;
        index = target;
        if (!opened) {
            showState();
            return;
        }
        IDPDramaListener listener = listener();
        if (changed && listener != null) {
            listener.onDPPageChange(index, map());
        }
        open(index, false);
    }

    private void open(int episode, boolean askLock) {
        if (drama == null) {
            showState();
            return;
        }
        playing = false;
        paused = false;
        IDPDramaListener listener = listener();
        if (askLock && listener != null && listener.isNeedBlock(drama, episode, map())) {
            locked = true;
            showState();
            listener.showAdIfNeeded(drama, () -> {
                if (locked && index == episode) {
                    play();
                }
            }, map());
            return;
        }
        play();
    }

    private void play() {
        locked = false;
        playing = true;
        paused = false;
        showState();
        IDPDramaListener listener = listener();
        if (listener != null) {
            listener.onDPVideoPlay(map());
        }
    }

    private IDPDramaListener listener() {
        return config == null ? null : config.listener;
    }

    private Map<String, Object> map() {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("index", index);
        map.put("total", drama.total);
        return map;
    }

    private void showState() {
        List<String> texts = new ArrayList<>();
        List<View.OnClickListener> actions = new ArrayList<>();
        if (config != null && !config.hideLeftTopTips) {
            texts.add("Close");
            actions.add(config.leftTopTipsListener);
        }
        if (drama == null) {
            texts.add("This drama is not in the catalogue");
        } else {
            drama.index = index;
            texts.add(drama.title);
            texts.add("Episode " + index + " / " + drama.total);
            texts.add(locked ? "Locked" : playing ? (paused ? "Paused" : "Playing") : opened ? "Finished" : "Ready");
        }
        setRows(texts, actions);
    }
}
