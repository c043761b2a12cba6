package unnamed;

/** The withdraw-guide groups a user is put in (UserUtil keeps the one the server or the guide sets). */
public class WithdrawGuideGroup {

    /** Out of the withdraw-guide test groups: the guide has been shown and the user can't withdraw through it. */
    public static final int CAN_NOT_WITHDRAW = 0;
}
