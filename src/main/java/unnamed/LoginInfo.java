package unnamed;

/** Parsed login result: the user id, and the token that the login answered with (kept with it when saved). */
public class LoginInfo {

    public String userId;

    public String token;
}
