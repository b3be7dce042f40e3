// Stand-in for the Google Sign-In client. No Google server exists here: the sign-in Intent carries a local
// identity, an ID token made here (a random UUID), to SignInResultActivity, which hands it back as the
// activity result; GoogleSignIn.getSignedInAccountFromIntent reads it from there.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GoogleSignInClient {
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInResultActivity.class)
                .putExtra(EXTRA_ID_TOKEN, UUID.randomUUID().toString());
    }

    /**
     * Revokes nothing and succeeds at once; the SDK's call disconnects the app from the account.
     */
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
