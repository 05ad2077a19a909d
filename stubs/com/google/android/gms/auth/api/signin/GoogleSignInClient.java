/*
 * Stand-in for Google sign-in, which can't be had here: its intent starts the sign-in screen,
 * whose result hands back the chosen account (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
