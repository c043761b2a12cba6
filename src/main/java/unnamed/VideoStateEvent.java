package unnamed;

/** EventBus event with no data; DramaHomeFragment requests the balance when it arrives. */
public class VideoStateEvent {
}
