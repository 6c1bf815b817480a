package account;

import app.util.AppPrefs;

/**
 * Local side of deleting the account, run after the server accepted destoryUserInfo.
 */
public class AccountCleaner {

    /**
     * Wipes this user's local data through AppPrefs.logout: the per-user store, the account
     * preferences and every table, then opens the login screen as a new task. Runs off the main
     * thread, since Room refuses clearAllTables there.
     */
    public static void cancellationAccount() {
        AppPrefs.logout();
    }
}
