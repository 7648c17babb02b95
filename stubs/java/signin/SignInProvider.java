// Stand-in for the social sign-in provider (a sign-in service and its account chooser), not that service and not a
// rebuild of it: it offers the accounts this device holds (AccountManager, type "com.google"; the display name is the
// account's "name" user data) in a chooser and hands the picked one to the app with a fresh provider token. The backend
// stand-in does not check that token.
package signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;

import java.util.UUID;

public final class SignInProvider {

    /** The provider name the app sends with the account. */
    public static final String NAME = "google";

    public interface Listener {
        void onAccount(String email, String name, String token);

        void onNoAccount(String message);
    }

    private SignInProvider() {
    }

    public static void chooseAccount(Activity activity, final Listener listener) {
        final AccountManager manager = AccountManager.get(activity);
        final Account[] accounts = manager.getAccountsByType("com.google");
        if (accounts.length == 0) {
            listener.onNoAccount("No account on this device");
            return;
        }
        String[] emails = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) emails[i] = accounts[i].name;
        new AlertDialog.Builder(activity).setTitle("Choose an account").setItems(emails, (dialog, which) -> {
            String name = manager.getUserData(accounts[which], "name");
            listener.onAccount(accounts[which].name, name == null ? "" : name, UUID.randomUUID().toString());
        }).show();
    }
}
