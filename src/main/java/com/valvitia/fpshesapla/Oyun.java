/*
 * Shows the signed-in user's name, email, photo and credit, loads a list of games from a JSON
 * service into a spinner, and passes the chosen game on to EkranKarti. The Volley response keeps
 * the "oyun" array in a field, and getOyunlar turns each entry's isim into a spinner row. Picking
 * a row makes onItemSelected read the same array index through OyunId and OyunAdi into two
 * EditTexts, which the next button forwards with the credit text.
 */
package com.valvitia.fpshesapla;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Oyun extends AppCompatActivity
    implements AdapterView.OnItemSelectedListener {

    /**
     * Ram requests the same address; each screen reads a different top-level key from the
     * response.
     */
    public static final String URL = "https://www.fpsservice.example/fps/android/json.php";
    public static final String JSON_OYUN = "oyun";
    public static final String ISIM ="isim";
    public static final String ID = "id";
    /**
     * Assigned in the success response just before getOyunlar attaches the adapter, so any spinner
     * selection finds it set.
     */
    private JSONArray oyun;
    private EditText txtOyunAdi, txtOyunId;
    private Spinner spOyun;
    /**
     * Spinner position i matches array index i only while every entry has an isim, because
     * getOyunlar leaves out entries without one.
     */
    private ArrayList<String> Oyunlar;

    ImageView uyeresim;
    TextView uyename, uyeeposta;
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;
    FirebaseAuth mAuth;

    private ProgressDialog Loading;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oyun);

        // The dialog stays up until getOyunlar runs, or until the request fails or the JSON does
        // not parse.
        Loading = ProgressDialog.show(this, "Loading", "Please wait...");

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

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

        // The credit arrives as a String extra named userkredi, and the next button passes it on
        // under the same key.
        uyekredi.setText(getIntent().getExtras().getString("userkredi"));
        // kredim starts as a copy, but the next button forwards the TextView's text, so edits
        // typed into kredim are not passed on.
        kredim.setText(uyekredi.getText());

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Oyun.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Oyunlar = new ArrayList<>();
        spOyun = findViewById(R.id.spOyun);
        spOyun.setOnItemSelectedListener(this);

        txtOyunId = findViewById(R.id.txtOyunId);
        txtOyunAdi = findViewById(R.id.txtOyunAdi);

        Data();

        Button next = findViewById(R.id.sonraki);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stuserkredi = uyekredi.getText().toString();

                // Both fields stay empty until a spinner selection has fired, so a tap before the
                // list loads forwards empty strings.
                String stoyunid = txtOyunId.getText().toString();
                String stoyunadi = txtOyunAdi.getText().toString();

                // EkranKarti receives three extras: userkredi, oyun (the id) and oyunadi (the
                // name).
                Intent intent = new Intent(Oyun.this, EkranKarti.class);

                intent.putExtra("userkredi", stuserkredi);

                intent.putExtra("oyun", stoyunid);
                intent.putExtra("oyunadi", stoyunadi);

                startActivity(intent);
                overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
            }
        });
    }

    /**
     * Back presses end in finish(), so this slide pair applies to them too, not only to the logout
     * button.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window when the screen
        // closes while the request is still pending.
        Loading.dismiss();
        super.onDestroy();
    }

    /**
     * Sends one GET for the whole JSON document; Volley delivers both callbacks on the main
     * thread, so they can touch views directly.
     */
    private void Data() {
        StringRequest stringRequest = new StringRequest(URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-array oyun key throws JSONException and takes the
                            // catch path, leaving the spinner empty.
                            oyun = jsonObject.getJSONArray(JSON_OYUN);
                            getOyunlar(oyun);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Loading.dismiss();
                            Toast.makeText(Oyun.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Loading.dismiss();
                        Toast.makeText(Oyun.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                });

        // The application's one queue takes it. Data runs once per onCreate.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * An empty array gives an empty spinner and still closes the dialog.
     */
    private void getOyunlar(JSONArray j){
        for (int i = 0; i<j.length(); i++){
            try {
                JSONObject jsonObject = j.getJSONObject(i);
                Oyunlar.add(jsonObject.getString(ISIM));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Attaching a non-empty adapter makes the spinner report its first row as selected on
        // layout, so the id and name fields fill without a tap.
        spOyun.setAdapter(new ArrayAdapter<String>(this, R.layout.my_spinner, Oyunlar));
        Loading.dismiss();
    }

    /**
     * Returns the id at that index of the stored array, or an empty string when the index is out
     * of range or the entry has no id; a numeric id such as 7 comes back as "7".
     */
    private String OyunId(int position){
        String id = "";

        try {
            JSONObject jsonObject = oyun.getJSONObject(position);
            id = jsonObject.getString(ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    private String OyunAdi(int position){
        String oyunadi = "";

        try {
            JSONObject jsonObject = oyun.getJSONObject(position);
            oyunadi = jsonObject.getString(ISIM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oyunadi;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Limits the handler to spOyun, the only spinner this activity registers with.
        if (parent.getId() == R.id.spOyun){
            txtOyunId.setText(OyunId(position));
            txtOyunAdi.setText(OyunAdi(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
