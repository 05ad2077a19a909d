/*
 * Stand-in for Google sign-in, which can't be had here. It builds no account of its own: the
 * sign-in screen's result intent hands back the account in the extras "id", "email",
 * "displayName" and "photoUrl" (a test or a run supplies it); without an "id" the sign-in was
 * cancelled. Each account gets an ID token, which accountForIdToken checks, as Google's servers
 * do for Firebase.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleSignIn {
    /** Google's status code for a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static final Map<String, GoogleSignInAccount> issued = new HashMap<>();

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra("photoUrl");
        // A random string, issued even when the options never asked for one. Google gives a signed
        // JWT, and only after requestIdToken.
        String idToken = UUID.randomUUID().toString();
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("displayName"),
                photo == null ? null : Uri.parse(photo), idToken);
        issued.put(idToken, account);
        return new Task<>(account, null);
    }

    /** The account an ID token was issued for, or null for a token never issued. */
    public static GoogleSignInAccount accountForIdToken(String idToken) {
        return issued.get(idToken);
    }
}
