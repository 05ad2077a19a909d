/*
 * Stand-in for Firebase Auth, which can't be had here: the signed-in user, as the Google account
 * gave it.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class FirebaseUser {
    private final GoogleSignInAccount account;

    FirebaseUser(GoogleSignInAccount account) {
        this.account = account;
    }

    public String getUid() {
        // This is the Google account's id. Firebase gives each user its own UID.
        return account.getId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getEmail() {
        return account.getEmail();
    }

    public Uri getPhotoUrl() {
        return account.getPhotoUrl();
    }
}
