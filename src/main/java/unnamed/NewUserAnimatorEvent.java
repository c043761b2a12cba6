package unnamed;

/** EventBus event with no data; DramaHomeDetailFragmentB stops the new-user animation when it arrives. */
public class NewUserAnimatorEvent {
}
