/*
 * Picks where the app starts: a Firebase user already present goes straight to MainActivity,
 * otherwise the Google button launches the Google sign-in screen for a result. onActivityResult
 * turns the picked account's ID token into a Firebase credential and signs in with it. Success
 * leads to MainActivity through anasayfa; failure shows a toast.
 */
package com.valvitia.fpshesapla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * The start: a signed-in user goes straight on to MainActivity; otherwise the Google account the
 * user picks signs in to Firebase, then MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity
{
    /**
     * Request code that ties the result in onActivityResult to the launch in the button's
     * listener.
     */
    private static final int RC_SIGN_IN = 9001;

    FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null)
        {
            anasayfa();
            // Returning here skips building the sign-in client and wiring the button, since
            // anasayfa has already finished this screen.
            return;
        }

        // The ID token requested here is what GoogleAuthProvider.getCredential needs below;
        // without requestIdToken, account.getIdToken() would have no token to sign in with.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.btnGoogle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            try
            {
                // getResult throws ApiException when the sign-in produced no account, which lands
                // in the catch below with its status code.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // Passing this activity ties the listener to its lifecycle, so a result that
                // arrives after the screen has stopped is not delivered to it.
                mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>()
                {
                    @Override
                    public void onComplete(Task<AuthResult> task)
                    {
                        if (task.isSuccessful())
                        {
                            anasayfa();
                        }
                        else
                        {
                            Toast.makeText(LoginActivity.this, "Giriş yapılamadı", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            catch (ApiException e)
            {
                Toast.makeText(this, "Google ile giriş yapılamadı: " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void anasayfa()
    {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing keeps Back on the home screen from returning to login; the transition override
        // must follow startActivity and finish.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
