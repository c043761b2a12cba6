package unnamed;

import com.syvetor.drama.web.DisableTouchAreaBean;

import java.util.List;

/** Told by a web page over the app where it takes touches and whether it takes the back key. */
public interface TouchAreaListener {

    /** The areas of the screen (in dp) where the page takes touches; touches elsewhere go to the app below it. */
    void onDisableTouchAreas(List<DisableTouchAreaBean> areas);

    void enableOnBackPressed(boolean enable);
}
