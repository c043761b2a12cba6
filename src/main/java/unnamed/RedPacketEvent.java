package unnamed;

/** EventBus event carrying a red packet result code and message. */
public class RedPacketEvent {

    public int code;
    public String message;
}
