/* Part of the Kuaishou SDK stand-in (com.kwad.sdk.api): a tube (drama series) page. It holds no dramas, so requests answer with an empty list. */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;
import com.kwad.sdk.api.tube.request.KSTubeResult;

import java.util.List;

public final class KsTubePage {

    private final Fragment fragment = new Fragment();

    KsTubePage() {
    }

    /** The page to show: it lists no dramas, so it is empty. */
    public Fragment getFragment() {
        return fragment;
    }

    private PageInteractListener interactListener;

    /** Keeps the listener that a tap on one of the page's dramas is told to; the page lists none, so none is tapped here. */
    public void setPageInteractListener(PageInteractListener listener) {
        interactListener = listener;
    }

    public void requestTube(List<Long> ids, KSTubeLoadListener listener) {
        listener.onSuccess(new KSTubeResult());
    }

    public void requestTube(int page, int count, KSTubeLoadListener listener) {
        listener.onSuccess(new KSTubeResult());
    }

    public KsContentPage loadTubeContentPage(Object tubeDetailParam) {
        return new KsContentPage();
    }

    public interface PageInteractListener {
        /** A drama of the page was tapped. */
        void onTubeClick(KSTubeChannelData tube);
    }
}
