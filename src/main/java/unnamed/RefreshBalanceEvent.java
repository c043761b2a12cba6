package unnamed;

/** EventBus event with no data; DramaBalanceView refreshes when it arrives. */
public class RefreshBalanceEvent {
}
