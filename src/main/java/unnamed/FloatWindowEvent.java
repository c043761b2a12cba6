package unnamed;

/** EventBus event with no data; posted from DramaWebInterface, handled by DramaPlayActivity. */
public class FloatWindowEvent {
}
