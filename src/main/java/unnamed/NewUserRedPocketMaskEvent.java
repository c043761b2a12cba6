package unnamed;

/** EventBus event with no data; DramaMainFragment shows the guide view when it arrives. */
public class NewUserRedPocketMaskEvent {
}
