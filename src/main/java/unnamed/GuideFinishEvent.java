package unnamed;

/** EventBus event with no data; DramaMainFragment posts it when the guide view returns its result, which ends the new-user animation. */
public class GuideFinishEvent extends NewUserAnimatorEvent {
}
