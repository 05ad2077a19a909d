/*
 * Stand-in for Firebase Auth, which can't be had here: it signs in the Google account whose ID
 * token the credential carries, refuses a token Google never issued, and keeps the user, in
 * memory, until signOut().
 */
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    /**
     * Kept in memory only. Firebase Auth keeps the user across app restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.accountForIdToken(credential.idToken);
        if (account == null) {
            return new Task<>(null, new IllegalArgumentException("invalid Google ID token"));
        }
        currentUser = new FirebaseUser(account);
        return new Task<AuthResult>(new AuthResult() { }, null);
    }
}
