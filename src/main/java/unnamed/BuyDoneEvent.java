package unnamed;

/** EventBus event with no data; DramaInnerBuyActivity posts it in onDestroy. */
public class BuyDoneEvent {
}
