/*
 * Processor selection step of a multi-screen flow: it shows the user header and the choices made
 * so far, downloads a processor list, keeps only entries of the chosen series and offers them in a
 * spinner. The loading dialog stays up from onCreate until the list is filled or the request
 * fails. Picking a spinner row copies that entry's id and name into text fields, and the next
 * button forwards every earlier id and name plus the new processor pair to Cozunurluk as Intent
 * extras.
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

public class Islemci extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Key of the array in the server reply that holds the processor objects.
     */
    public static final String JSON_ISLEMCI = "islemci";
    /**
     * The series id is appended directly to this query string in Data.
     */
    public static final String URL = "https://api.example/fps/android/islemci.php?model=";

    private ProgressDialog Loading;

    public static final String ISIM = "isim";
    public static final String ID = "id";

    /**
     * Spinner labels, in the same order as the filtered entries kept in islemci; only
     * getIslemciler appends to it.
     */
    private ArrayList<String> Islemciler;
    private Spinner spIslemci;
    /**
     * After getIslemciler runs, this holds only the entries whose seri matches the current series,
     * so its indexes line up with spinner positions.
     */
    private JSONArray islemci;

    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    /**
     * These EditTexts carry ids from the earlier screens, plus the processor id and name chosen
     * here, and are read back when the next Intent is built.
     */
    private EditText txtEkranKartiId;
    private EditText txtIslemciId;
    private EditText txtIslemciSeriId;
    private EditText txtIslemciMarkaId;
    private EditText txtRamId;
    private EditText txtOyunId;
    private EditText txtIslemciAdi;

    TextView uyename;
    TextView uyeeposta;
    ImageView uyeresim;
    EditText kredim;

    TextView geloyun;
    TextView gelekrankarti;
    TextView gelram;
    TextView gelmarka;
    TextView gelmodel;

    FirebaseAuth mAuth;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islemci);

        // The dialog is dismissed in getIslemciler, or when the request fails or the response is
        // not valid JSON.
        Loading = ProgressDialog.show(this,"Loading","Please wait...");

        // Google AdMob reklam
        MobileAds.initialize(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Google AdMob reklam

        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi= findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        // The received credit is copied into an editable field as well as the header.
        kredim = findViewById(R.id.txtKredi);
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);
        uyekredi.setText(this.getIntent().getExtras().getString("userkredi"));
        kredim.setText(uyekredi.getText());

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the result and contact screens, this button only closes this activity
                // rather than starting MainActivity.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Islemciler = new ArrayList<String>();
        spIslemci = findViewById(R.id.spIslemci);
        // The activity itself receives selections; onItemSelected tells spinners apart by view id.
        spIslemci.setOnItemSelectedListener(this);

        txtEkranKartiId = findViewById(R.id.txtEkranKartiId);
        txtOyunId = findViewById(R.id.txtOyunId);
        txtRamId = findViewById(R.id.txtRamId);
        txtIslemciMarkaId = findViewById(R.id.txtIslemciMarkaId);
        txtIslemciSeriId = findViewById(R.id.txtIslemciSeriId);
        txtIslemciId = findViewById(R.id.txtIslemciId);
        txtIslemciAdi = findViewById(R.id.txtIslemciAdi);

        geloyun = findViewById(R.id.geloyun);
        gelekrankarti = findViewById(R.id.gelekrankarti);
        gelram = findViewById(R.id.gelram);
        gelmarka = findViewById(R.id.gelmarka);
        gelmodel = findViewById(R.id.gelmodel);

        txtOyunId.setText(this.getIntent().getExtras().getString("oyun"));
        geloyun.setText(this.getIntent().getExtras().getString("oyunadi"));
        txtEkranKartiId.setText(this.getIntent().getExtras().getString("ekrankarti"));
        gelekrankarti.setText(this.getIntent().getExtras().getString("ekrankartiadi"));
        txtRamId.setText(this.getIntent().getExtras().getString("ram"));
        gelram.setText(this.getIntent().getExtras().getString("ramadi"));
        txtIslemciMarkaId.setText(this.getIntent().getExtras().getString("marka"));
        gelmarka.setText(this.getIntent().getExtras().getString("markaadi"));
        // The model extra is the series id; getIslemciler later parses it as an integer, so it
        // must be numeric text.
        txtIslemciSeriId.setText(this.getIntent().getExtras().getString("model"));
        gelmodel.setText(this.getIntent().getExtras().getString("modeladi"));

        // Data reads txtIslemciSeriId, so it must run after that field is filled from the extras
        // above.
        Data();

        Button sonraki = findViewById(R.id.sonraki);
        sonraki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at click time, so the processor fields hold whatever the spinner
                // last selected and stay empty if nothing has been selected yet, for example
                // before the list has loaded.
                String xkredi = uyekredi.getText().toString();
                String xekrankarti = txtEkranKartiId.getText().toString();
                String xekrankartiadi = gelekrankarti.getText().toString();
                String xoyun = txtOyunId.getText().toString();
                String xoyunadi = geloyun.getText().toString();
                String xram = txtRamId.getText().toString();
                String xramadi = gelram.getText().toString();
                String xmarka = txtIslemciMarkaId.getText().toString();
                String xmarkaadi = gelmarka.getText().toString();
                String xmodel = txtIslemciSeriId.getText().toString();
                String xmodeladi = gelmodel.getText().toString();
                String xislemci = txtIslemciId.getText().toString();
                String xislemciadi = txtIslemciAdi.getText().toString();
                // Extra keys must match what Cozunurluk reads; the id and name pairs for every
                // earlier step are passed along so they travel on through the flow.
                Intent islemciyedevam = new Intent(Islemci.this,Cozunurluk.class);
                islemciyedevam.putExtra("userkredi",xkredi);
                islemciyedevam.putExtra("ekrankarti",xekrankarti);
                islemciyedevam.putExtra("ekrankartiadi",xekrankartiadi);
                islemciyedevam.putExtra("oyun",xoyun);
                islemciyedevam.putExtra("oyunadi",xoyunadi);
                islemciyedevam.putExtra("ram",xram);
                islemciyedevam.putExtra("ramadi",xramadi);
                islemciyedevam.putExtra("marka",xmarka);
                islemciyedevam.putExtra("markaadi",xmarkaadi);
                islemciyedevam.putExtra("model",xmodel);
                islemciyedevam.putExtra("modeladi",xmodeladi);
                islemciyedevam.putExtra("islemci",xislemci);
                islemciyedevam.putExtra("islemciadi",xislemciadi);
                startActivity(islemciyedevam);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    // animasyonlu çıkış
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here too, so it is not left attached to a destroyed activity
        // while the request is still pending.
        Loading.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the processor list for the current series through the application's one request
     * queue.
     */
    private void Data() {
        // Example: with series id 12 the request URL ends in ?model=12.
        String serino = txtIslemciSeriId.getText().toString();
        StringRequest stringRequest = new StringRequest(URL+serino, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject islemciler = new JSONObject(response);
                    // getIslemciler keeps the listed entries in islemci, because IslemciId and
                    // IslemciAdi look up entries in it by spinner position.
                    islemci = islemciler.getJSONArray(JSON_ISLEMCI);
                    getIslemciler(islemci);
                } catch (JSONException e){
                    e.printStackTrace();
                    Loading.dismiss();
                    // A reply that is not a JSON object with the islemci array leaves the spinner
                    // empty and only shows a server error toast.
                    Toast.makeText(Islemci.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Loading.dismiss();
                Toast.makeText(Islemci.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getIslemciler(JSONArray j){
        // Integer.parseInt throws NumberFormatException if the series text is not an integer.
        int serino = Integer.parseInt(txtIslemciSeriId.getText().toString());
        JSONArray secilenler = new JSONArray();
        for (int i=0;i<j.length();i++){
            try {
                JSONObject json = j.getJSONObject(i);
                // Filtering happens on the client: if the reply's entries have seri 4, 7 and 4 and
                // the series id is 4, entries 0 and 2 are kept and become spinner positions 0 and
                // 1. An entry lacking seri or isim throws JSONException and is skipped without
                // stopping the loop.
                if (json.getInt("seri") == serino) {
                    Islemciler.add(json.getString(ISIM));
                    secilenler.put(json);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Replacing the full array with the filtered one is what keeps IslemciId and IslemciAdi
        // aligned with the spinner.
        islemci = secilenler;
        // With a non-empty list, the spinner selects position 0, which calls onItemSelected and
        // fills the id and name fields without user action.
        spIslemci.setAdapter(new ArrayAdapter(this, R.layout.my_spinner, Islemciler));
        Loading.dismiss();
    }

    /**
     * Returns the id of the filtered entry at a spinner position, or an empty string when the
     * index is out of range or the id key is missing.
     */
    private String IslemciId(int position){
        String id = "";
        try {
            JSONObject json = islemci.getJSONObject(position);
            id = json.getString(ID);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same lookup as IslemciId but for the name; any JSONException yields an empty string.
     */
    private String IslemciAdi(int position){
        String isim = "";
        try {
            JSONObject json = islemci.getJSONObject(position);
            isim = json.getString(ISIM);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return isim;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the processor spinner is handled; selections from any other view are ignored.
        switch (parent.getId()){
            case R.id.spIslemci:
                txtIslemciId.setText(IslemciId(position));
                txtIslemciAdi.setText(IslemciAdi(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
