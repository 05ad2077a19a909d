/*
 * Shows the user's profile and credit, shows the game and graphics card received as extras, and
 * loads a list of RAM options from a JSON service into a spinner. As in Oyun, the "ram" array is
 * kept in a field, getRamler builds rows from each entry's isim, and onItemSelected copies the id
 * and name at the selected index into two EditTexts. The next button shows an interstitial ad when
 * one is ready and then starts Marka with seven extras.
 */
package com.valvitia.fpshesapla;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ram extends AppCompatActivity
    implements AdapterView.OnItemSelectedListener {

    public static final String URL = "https://www.fpsservice.example/fps/android/json.php";
    public static final String JSON_RAM = "ram";
    public static final String ISIM ="isim";
    public static final String ID = "id";
    /**
     * Assigned in the success response just before getRamler attaches the adapter, so any spinner
     * selection finds it set.
     */
    private JSONArray ram;
    private EditText txtRamAdi, txtRamId, txtEkranKartiId, txtOyunId;
    private Spinner spRam;
    /**
     * Spinner position i matches array index i only while every entry has an isim, because
     * getRamler leaves out entries without one.
     */
    private ArrayList<String> Ramler;
    /**
     * Hold the game and graphics card names received as extras; the next button forwards these
     * texts.
     */
    TextView geloyun, gelekrankarti;

    ImageView uyeresim;
    TextView uyename, uyeeposta;
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;
    FirebaseAuth mAuth;

    private ProgressDialog Loading;

    /**
     * Kept as a field so each click can check whether an ad is ready and reload it after use.
     */
    private InterstitialAd mInterstitialAd;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram);

        // getRamler dismisses this dialog, or a failed request or bad JSON does.
        Loading = ProgressDialog.show(this, "Loading", "Please wait...");

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loading starts at creation so that an ad may be ready by the time the user taps next.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        kredim = findViewById(R.id.txtKredi);

        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user = mAuth.getCurrentUser();

        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());

        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);

        uyekredi.setText(getIntent().getExtras().getString("userkredi"));
        // The next button forwards uyekredi's text, so what is typed into kredim is not passed on.
        kredim.setText(uyekredi.getText());

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ram.this.finish();
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
            }
        });

        Ramler = new ArrayList<>();
        spRam = findViewById(R.id.spRam);
        spRam.setOnItemSelectedListener(this);

        txtEkranKartiId = findViewById(R.id.txtEkranKartiId);
        txtOyunId = findViewById(R.id.txtOyunId);

        txtRamId = findViewById(R.id.txtRamId);
        txtRamAdi = findViewById(R.id.txtRamAdi);

        geloyun = findViewById(R.id.geloyun);
        gelekrankarti = findViewById(R.id.gelekrankarti);

        // Ids and names from the earlier screens are copied into views here, and the next button
        // reads them back from the views rather than from the intent.
        txtOyunId.setText(getIntent().getExtras().getString("oyun"));
        geloyun.setText(getIntent().getExtras().getString("oyunadi"));

        txtEkranKartiId.setText(getIntent().getExtras().getString("ekrankarti"));
        gelekrankarti.setText(getIntent().getExtras().getString("ekrankartiadi"));

        Data();

        Button next = findViewById(R.id.sonraki);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on happens after the interstitial closes, or at once if no ad has loaded
                // (yet), so that a missing ad never keeps the user here.
                AdListener devam = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A shown interstitial cannot be shown again, so a new one is requested
                        // for the next click; on the no-ad path this also retries the load.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                        String stuserkredi = uyekredi.getText().toString();

                        String stekrankartiid = txtEkranKartiId.getText().toString();
                        String stekrankartiadi = gelekrankarti.getText().toString();

                        String stoyunid = txtOyunId.getText().toString();
                        String stoyunadi = geloyun.getText().toString();

                        // Empty until a spinner selection fires, so a tap before the list loads
                        // forwards empty RAM values.
                        String stramid = txtRamId.getText().toString();
                        String stramadi = txtRamAdi.getText().toString();

                        // Marka receives seven extras: userkredi, ekrankarti, ekrankartiadi, oyun,
                        // oyunadi, ram and ramadi.
                        Intent intent = new Intent(Ram.this, Marka.class);

                        intent.putExtra("userkredi", stuserkredi);

                        intent.putExtra("ekrankarti", stekrankartiid);
                        intent.putExtra("ekrankartiadi", stekrankartiadi);

                        intent.putExtra("oyun", stoyunid);
                        intent.putExtra("oyunadi", stoyunadi);

                        intent.putExtra("ram", stramid);
                        intent.putExtra("ramadi", stramadi);

                        startActivity(intent);
                        overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                    }
                };
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    // The listener is set after show(). The navigation then runs in onAdClosed,
                    // so it waits for the ad to close.
                    mInterstitialAd.setAdListener(devam);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    // Calling the listener directly runs the same navigation at once, inside the
                    // click on the main thread.
                    devam.onAdClosed();
                }
            }
        });
    }

    /**
     * Back presses also finish through here, so they get the same slide-left pair.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }

    @Override
    protected void onDestroy() {
        // Keeps the dialog from outliving the window if the screen closes before the request
        // returns.
        Loading.dismiss();
        super.onDestroy();
    }

    /**
     * One GET for the whole document; Volley delivers both callbacks on the main thread, which
     * lets them update views.
     */
    private void Data() {
        StringRequest stringRequest = new StringRequest(URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-array ram key throws JSONException and lands in the
                            // catch, leaving the spinner empty with the error toast shown.
                            ram = jsonObject.getJSONArray(JSON_RAM);
                            getRamler(ram);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Loading.dismiss();
                            Toast.makeText(Ram.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Loading.dismiss();
                        Toast.makeText(Ram.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                });

        // Data runs once per onCreate, so Ramler is filled once and holds no duplicates.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Turns each entry's isim into a row, attaches the adapter and closes the dialog; an empty
     * array still closes it and leaves an empty spinner.
     */
    private void getRamler(JSONArray j){
        for (int i = 0; i<j.length(); i++){
            try {
                JSONObject jsonObject = j.getJSONObject(i);
                Ramler.add(jsonObject.getString(ISIM));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Attaching a non-empty adapter makes the spinner report its first row as selected on
        // layout, so the RAM fields fill without a tap.
        spRam.setAdapter(new ArrayAdapter<String>(this, R.layout.my_spinner, Ramler));
        Loading.dismiss();
    }

    /**
     * Reads id at the given index of the stored array; an out-of-range index or a missing key
     * gives an empty string, and a numeric id like 16 is returned as "16".
     */
    private String RamId(int position){
        String id = "";

        try {
            JSONObject jsonObject = ram.getJSONObject(position);
            id = jsonObject.getString(ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    private String RamAdi(int position){
        String ramadi = "";

        try {
            JSONObject jsonObject = ram.getJSONObject(position);
            ramadi = jsonObject.getString(ISIM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ramadi;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only spRam registers this activity as its listener, and the id check keeps the handler
        // to that spinner.
        if (parent.getId() == R.id.spRam){
            txtRamId.setText(RamId(position));
            txtRamAdi.setText(RamAdi(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
