package unnamed;

/** EventBus event carrying whether to show or hide the main tab mask, its colour, animation time and page path. */
public class MainTabMaskEvent {

    public final boolean show;
    public final String bg;
    public final long animatorDuration;
    public final String gzPath;

    public MainTabMaskEvent(boolean show, String bg, long animatorDuration, String gzPath) {
        this.show = show;
        this.bg = bg;
        this.animatorDuration = animatorDuration;
        this.gzPath = gzPath;
    }
}
