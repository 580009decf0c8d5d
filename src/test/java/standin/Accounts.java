package standin;

/** Tests' hand on the account stand-in's accounts. */
public final class Accounts {

    private Accounts() {
    }

    /** The server forgets an account, as it does a guest account that expired. */
    public static void forget(String username) {
        AccountEndpoints.ACCOUNTS.remove(username);
    }
}
