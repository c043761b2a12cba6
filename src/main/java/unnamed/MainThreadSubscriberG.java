package unnamed;

/** EventBus event type with no data, named in SubscriberIndex for MainActivity. */
public class MainThreadSubscriberG {
}
