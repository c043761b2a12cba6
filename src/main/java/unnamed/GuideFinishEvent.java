package unnamed;

/** EventBus event with no data; DramaMainFragment posts it when the guide view returns its result. */
public class GuideFinishEvent {
}
