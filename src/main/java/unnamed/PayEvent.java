package unnamed;

/** EventBus event carrying a WeChat pay result code and message. */
public class PayEvent {

    public int code;
    public String message;
}
