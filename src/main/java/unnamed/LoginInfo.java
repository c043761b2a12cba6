package unnamed;

/** Parsed login result: the user id. */
public class LoginInfo {

    public String userId;
}
