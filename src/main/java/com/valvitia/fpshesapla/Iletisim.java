/*
 * Contact screen: shows the signed-in user's header, lets them type a message and posts it with
 * their name and email to a server script, then swaps the form for a success or failure view.
 * Three buttons open social media pages in an external viewer. Sending goes through the app-wide
 * Volley queue from AppController, so the visible views only change later, when the reply or error
 * comes back.
 */
package com.valvitia.fpshesapla;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Iletisim extends AppCompatActivity {
    TextView uyename;
    TextView uyeeposta;
    TextView uyekredi;
    ImageView uyeresim;

    EditText mesaj;

    FirebaseAuth mAuth;

    /**
     * Endpoint that receives the form POST built in MesajGonder.
     */
    public static final String ServerURL = "https://api.example/fps/android/iletisim.php";


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iletisim);

        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        mesaj = findViewById(R.id.mesaj);
        mAuth = FirebaseAuth.getInstance();
        // A signed-in user is required; the following lines read from the result of getCurrentUser
        // directly.
        FirebaseUser user = mAuth.getCurrentUser();
        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);
        // The credit shown is whatever the launching screen passed under userkredi; it is not
        // fetched here.
        uyekredi.setText(this.getIntent().getExtras().getString("userkredi"));

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Button iletisim = findViewById(R.id.btnGonder);
        iletisim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Messages of five characters or fewer, spaces around them aside, are silently
                // ignored; at least six are needed to send.
                int uzunluk = mesaj.getText().toString().trim().length();
                if (uzunluk > 5){
                    MesajGonder();
                }
            }
        });

    }

    public void facebookclick(View view) {
        // Opens the page in whatever app handles ACTION_VIEW for the URL; startActivity throws
        // ActivityNotFoundException when no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
        startActivity(intent);
    }

    public void instagramclick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage"));
        startActivity(intent);
    }

    public void twitterclick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExamplePage"));
        startActivity(intent);
    }

    // animasyonlu çıkış
    @Override
    public void finish() {
        // Overriding finish makes every close of this screen use the slide-back animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void MesajGonder() {

        // The first listener handles a successful HTTP reply, and the second handles network
        // errors and error status codes.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply must be a JSON object whose iletisimsonuc array holds objects with
                    // a sonuc string; a missing key throws JSONException, which is only logged and
                    // leaves the form on screen.
                    JSONArray arr = obj.getJSONArray("iletisimsonuc");

                    for(int i = 0; i <arr.length();i++){

                        JSONObject jObj = arr.getJSONObject(i);
                        String sonuc = jObj.getString("sonuc");

                        // A sonuc of "1" counts as success and anything else as failure; either
                        // way the button and message field are hidden, so the message cannot be
                        // sent again from this screen.
                        if (sonuc.equals("1")) {
                            findViewById(R.id.btnGonder).setVisibility(View.INVISIBLE);
                            findViewById(R.id.mesaj).setVisibility(View.INVISIBLE);
                            findViewById(R.id.basarili).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.btnGonder).setVisibility(View.INVISIBLE);
                            findViewById(R.id.mesaj).setVisibility(View.INVISIBLE);
                            findViewById(R.id.basarisiz).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is treated like a failed send: the form is
                        // hidden and the failure view shown.
                        findViewById(R.id.btnGonder).setVisibility(View.INVISIBLE);
                        findViewById(R.id.mesaj).setVisibility(View.INVISIBLE);
                        findViewById(R.id.basarisiz).setVisibility(View.VISIBLE);
                    }
                })
        {
            @Override
            public Map<String,String> getParams()
            {
                // Volley calls getParams when it encodes the request body, so the values are read
                // from the views at that moment and sent as form fields.
                final Map<String,String> params = new HashMap<>();
                params.put("kullanici", uyename.getText().toString().trim());
                params.put("eposta", uyeeposta.getText().toString().trim());
                params.put("mesaj", mesaj.getText().toString().trim());
                return params;
            }
        };

        // Adding to the queue only schedules the request; MesajGonder returns at once.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
