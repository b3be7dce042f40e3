// Part of the Google Sign-In stand-in (no such class in the real SDK): the screen the sign-in Intent starts.
// It hands the local identity in its Intent straight back as its result. Needs a manifest entry.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
