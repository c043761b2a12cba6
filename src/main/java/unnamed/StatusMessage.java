/*
 * A mutable holder that pairs an int status code with a message, set by the constructor or by
 * setters, and prints both in toString.
 */
package unnamed;

public class StatusMessage {

    private int status;
    private String message;

    public StatusMessage() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String text) {
        this.message = text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // String concatenation prints a null message as null instead of throwing.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' +
                '}';
    }

    public StatusMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

}
