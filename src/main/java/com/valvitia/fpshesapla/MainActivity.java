/*
 * Shows the signed-in user's profile, registers the user with the app server, and displays the
 * credit balance the server returns. onCreate fills the profile views from Firebase, then DoSignUp
 * posts them and writes the returned kredi into the static uyekredi view while a progress dialog
 * is shown. The navigation buttons pass the currently displayed balance text as the userkredi
 * extra to the next screen. KrediAl writes updated balances back into the same static view.
 */
package com.valvitia.fpshesapla;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    Button btnSignOut;
    ImageView uyeresim;
    TextView uyename;
    /**
     * These editable views also store the values DoSignUp sends; getParams reads them at send
     * time.
     */
    EditText uyeeposta,uyeid,uyeplatform;
    FirebaseAuth mAuth;

    /**
     * Endpoint that DoSignUp posts the profile to.
     */
    public final static String ServerURL = "https://www.appserver.example/fps/android/login.php";

    /**
     * Static so other screens, KrediAl in particular, can write the latest balance into this view.
     * It points at the view from the most recent onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    /**
     * Shown at start, then dismissed after a server reply, on an error, or in onDestroy.
     */
    private ProgressDialog Loading;


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The dialog appears before the server call, so the user waits until a balance arrives.
        Loading = ProgressDialog.show(this, "Loading","Please wait...");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser mCurrentUser = mAuth.getCurrentUser();
        uyename = findViewById(R.id.xname);
        uyeeposta = findViewById(R.id.xeposta);
        uyeid = findViewById(R.id.xuserid);
        uyeplatform = findViewById(R.id.xplatform);
        uyeresim = findViewById(R.id.xresim);
        uyekredi = findViewById(R.id.xkredi);
        btnSignOut = findViewById(R.id.xlogout);

        // Expects a signed-in Firebase user; a null current user throws here. These views must be
        // filled before DoSignUp, because its getParams reads them.
        uyename.setText(mCurrentUser.getDisplayName());
        uyeeposta.setText(mCurrentUser.getEmail());
        uyeid.setText(mCurrentUser.getUid());
        // The platform is always sent as the literal "google".
        uyeplatform.setText("google");
        Picasso.get().load(mCurrentUser.getPhotoUrl()).into(uyeresim);

        DoSignUp();

        btnSignOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Signs out of Firebase, opens the login screen, and finishes this one so that
                // back does not return to the signed-out profile.
                mAuth.signOut();
                startActivity(new Intent(MainActivity.this,LoginActivity.class));
                finish();

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Button fpshesapla = findViewById(R.id.fpshesapla);
        fpshesapla.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each destination receives the balance exactly as displayed. Before the server
                // replies, that is whatever text the view held at first.
                String userkrediparse = uyekredi.getText().toString();
                Intent fpsoyunintent = new Intent(MainActivity.this,Oyun.class);
                fpsoyunintent.putExtra("userkredi",userkrediparse);
                startActivity(fpsoyunintent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        Button btnkredial = findViewById(R.id.btnKrediAl);
        btnkredial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String userkrediparse = uyekredi.getText().toString();
                Intent kredialintent = new Intent(MainActivity.this,KrediAl.class);
                kredialintent.putExtra("userkredi",userkrediparse);
                startActivity(kredialintent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        Button btnpartnerler = findViewById(R.id.btnPartner);
        btnpartnerler.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String userkrediparse = uyekredi.getText().toString();
                Intent partnerintent = new Intent(MainActivity.this,Partnerler.class);
                partnerintent.putExtra("userkredi",userkrediparse);
                startActivity(partnerintent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        Button btnprojeler = findViewById(R.id.btnProjeler);
        btnprojeler.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String userkrediparse = uyekredi.getText().toString();
                Intent projeintent = new Intent(MainActivity.this,Projeler.class);
                projeintent.putExtra("userkredi",userkrediparse);
                startActivity(projeintent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        Button btnIletisim = findViewById(R.id.btnIletisim);
        btnIletisim.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String userkrediparse = uyekredi.getText().toString();
                Intent iletisimintent = new Intent(MainActivity.this,Iletisim.class);
                iletisimintent.putExtra("userkredi",userkrediparse);
                startActivity(iletisimintent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }
    
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing here covers the case where the activity is destroyed before the server
        // replies.
        Loading.dismiss();
        super.onDestroy();
    }

    public void facebookclick(View view)
    {
        // Opens the profile page in whichever app handles ACTION_VIEW for the link. The three
        // social methods differ only in the address.
        Intent feysbukintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/exampleapp"));
        startActivity(feysbukintent);
    }

    public void instagramclick(View view)
    {
        Intent instaintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.instagram.com/exampleapp"));
        startActivity(instaintent);
    }

    public void twitterclick(View view)
    {
        Intent twitterintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/exampleapp"));
        startActivity(twitterintent);
    }

    private void DoSignUp()
    {
        // The response is expected to be a JSON object whose uyebilgileri array holds rows, each
        // with a kredi string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,ServerURL,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray uyebilgileri = jsonobject.getJSONArray("uyebilgileri");

                            // Each row overwrites the balance view, so the last row wins. The
                            // dialog is dismissed inside the loop, so an empty array leaves it
                            // showing until onDestroy.
                            for(int i=0; i<uyebilgileri.length(); i++)
                            {
                                JSONObject uyesatir = uyebilgileri.getJSONObject(i);
                                String kredi = uyesatir.getString("kredi");
                                uyekredi.setText(kredi);

                                //İşlemden Sonra Bar Kapat
                                MainActivity.this.Loading.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed response and a network failure end the same way: the
                            // dialog closes and a server-error toast appears.
                            e.printStackTrace();
                            Loading.dismiss();
                            Toast.makeText(MainActivity.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Loading.dismiss();
                        Toast.makeText(MainActivity.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // Values come from the views filled in onCreate; trim strips surrounding
                // whitespace before sending.
                params.put("email", uyeeposta.getText().toString().trim());
                params.put("name", uyename.getText().toString().trim());
                params.put("id", uyeid.getText().toString().trim());
                params.put("platform", uyeplatform.getText().toString().trim());
                return params;
            }
        };

        // Queued on the shared application request queue. Volley delivers callbacks on the main
        // thread, so the listeners update views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
