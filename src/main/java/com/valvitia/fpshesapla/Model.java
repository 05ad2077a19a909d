/*
 * Shows the user menu and the earlier choices, including the brand id and name passed in from
 * Marka. It then requests processor series with the brand id appended to the URL. From the reply
 * it keeps only the entries whose "marka" equals that brand id, and uses them for both the spinner
 * names and a parallel JSONArray. Picking a series writes its id and name into two fields. The
 * next button forwards every value plus the series to Islemci.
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

public class Model extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The URL ends in "marka=", and Data appends the brand id taken from the extras.
     */
    public static final String URL = "https://www.fps-data.example/fps/android/islemciseri.php?marka=";

    public static final String JSON_ISLEMCISERI = "islemciseri";
    public static final String ISIM = "isim";
    public static final String ID = "id";

    /**
     * Keeps the entries of the chosen brand that the spinner lists, in its order. Lookups by
     * position below index into it.
     */
    private JSONArray islemciseri;

    ImageView uyeresim;
    TextView uyename, uyeeposta;
    FirebaseAuth mAuth;

    /**
     * Because the field is static, it refers to the credit view of the most recently created
     * Model. The next button reads credit from it.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.model);

        // Dismissed after the series spinner is populated, or when the request or the JSON fails.
        Loading = ProgressDialog.show(Model.this,"Loading","Please wait...");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //menü başlama
        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        kredim = findViewById(R.id.txtKredi);

        mAuth = FirebaseAuth.getInstance();
        // The menu lines below read this user directly, so a signed-in user is required.
        FirebaseUser user = mAuth.getCurrentUser();

        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        Picasso.get()
                .load(user.getPhotoUrl())
                .into(uyeresim);
        // The screen must be opened with extras. The same credit text fills both the menu view and
        // the kredim field.
        uyekredi.setText(getIntent().getExtras().getString("userkredi"));
        kredim.setText(uyekredi.getText());
        Button xlogout = findViewById(R.id.xlogout);
        xlogout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        //menü bitiş


        IslemciSerileri = new ArrayList<>();


        // The listener is set before the list loads, so the first selection from the filtered list
        // fills the series fields.
        spIslemciSeri = findViewById(R.id.spIslemciSeri);
        spIslemciSeri.setOnItemSelectedListener(this);

        txtEkranKartiId = findViewById(R.id.txtEkranKartiId);
        txtOyunId = findViewById(R.id.txtOyunId);
        txtRamId = findViewById(R.id.txtRamId);

        txtIslemciMarkaId = findViewById(R.id.txtIslemciMarkaId);

        txtIslemciSeriId = findViewById(R.id.txtIslemciSeriId);
        txtIslemciSeriAdi = findViewById(R.id.txtIslemciSeriAdi);

        geloyun = findViewById(R.id.geloyun);
        gelekrankarti = findViewById(R.id.gelekrankarti);
        gelram = findViewById(R.id.gelram);
        gelmarka = findViewById(R.id.gelmarka);

        txtOyunId.setText(getIntent().getExtras().getString("oyun"));
        geloyun.setText(getIntent().getExtras().getString("oyunadi"));

        txtEkranKartiId.setText(getIntent().getExtras().getString("ekrankarti"));
        gelekrankarti.setText(getIntent().getExtras().getString("ekrankartiadi"));

        txtRamId.setText(getIntent().getExtras().getString("ram"));
        gelram.setText(getIntent().getExtras().getString("ramadi"));

        // The brand id must be an integer string, because getIslemciSerileri parses it to filter
        // the reply.
        txtIslemciMarkaId.setText(getIntent().getExtras().getString("marka"));
        gelmarka.setText(getIntent().getExtras().getString("markaadi"));

        // Data must run after the brand id field is filled, because it builds the URL from that
        // field.
        Data();

        Button sonraki = findViewById(R.id.sonraki);
        sonraki.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Values are read at click time. The series fields stay as the layout set them
                // until a series is selected.
                String Bkredi = uyekredi.getText().toString();

                String Bekrankarti = txtEkranKartiId.getText().toString();
                String Bekrankartiadi = gelekrankarti.getText().toString();

                String Boyun = txtOyunId.getText().toString();
                String Boyunadi = geloyun.getText().toString();

                String Bram = txtRamId.getText().toString();
                String Bramadi = gelram.getText().toString();

                String Bmarka = txtIslemciMarkaId.getText().toString();
                String Bmarkaadi = gelmarka.getText().toString();

                String Bmodel = txtIslemciSeriId.getText().toString();
                String Bmodeladi = txtIslemciSeriAdi.getText().toString();

                // Islemci receives every earlier extra plus "model" and "modeladi", the chosen
                // series id and name.
                Intent intent = new Intent(Model.this, Islemci.class);

                intent.putExtra("userkredi", Bkredi);

                intent.putExtra("ekrankarti", Bekrankarti);
                intent.putExtra("ekrankartiadi", Bekrankartiadi);

                intent.putExtra("oyun", Boyun);
                intent.putExtra("oyunadi", Boyunadi);

                intent.putExtra("ram", Bram);
                intent.putExtra("ramadi", Bramadi);

                intent.putExtra("marka", Bmarka);
                intent.putExtra("markaadi", Bmarkaadi);

                intent.putExtra("model", Bmodel);
                intent.putExtra("modeladi", Bmodeladi);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Closing through finish, including the logout button, always plays the slide-back animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Dismisses the dialog whether or not the list has arrived yet.
     */
    @Override
    protected void onDestroy() {
        Loading.dismiss();
        super.onDestroy();
    }

    private ProgressDialog Loading;

    private Spinner spIslemciSeri;

    private EditText txtEkranKartiId;
    private EditText txtOyunId;
    private EditText txtRamId;

    private EditText txtIslemciMarkaId;

    private EditText txtIslemciSeriId;
    private EditText txtIslemciSeriAdi;


    TextView gelmarka, geloyun, gelekrankarti, gelram;

    private ArrayList<String> IslemciSerileri;

    /**
     * Requests the series for the chosen brand. Error and parse failures close the loading dialog,
     * tell the user and leave the spinner empty.
     */
    private void Data(){
        // The id is appended as-is. A brand id of "2" requests URL + "2".
        String marka = txtIslemciMarkaId.getText().toString();
        StringRequest stringRequest = new StringRequest(URL + marka, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This assignment holds the unfiltered array only briefly. getIslemciSerileri
                    // replaces it with the filtered entries.
                    islemciseri = jsonObject.getJSONArray(JSON_ISLEMCISERI);

                    getIslemciSerileri(islemciseri);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading.dismiss();
                    Toast.makeText(Model.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Loading.dismiss();
                Toast.makeText(Model.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
            }
        });

        // The application's one request queue takes each fetch.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Keeps the entries whose "marka" equals the brand id, and their names, in matching order. For
     * example, with brand 2 and entries {id:5,marka:1,isim:"A"}, {id:7,marka:2,isim:"B"} and
     * {id:9,marka:2,isim:"C"}, the list is B, C, and position 1 gives id "9" and name "C".
     */
    private void getIslemciSerileri(JSONArray j){
        // An empty or non-numeric brand id makes parseInt throw NumberFormatException, which the
        // JSONException handlers here do not catch.
        int markano = Integer.parseInt(txtIslemciMarkaId.getText().toString());
        JSONArray secilenler = new JSONArray();
        for (int i=0; i<j.length(); i++){
            try {
                JSONObject json = j.getJSONObject(i);

                // only series belonging to the selected brand
                if (markano == json.getInt("marka")){
                    // Only matching entries are listed and kept, so a spinner position finds its
                    // own entry.
                    IslemciSerileri.add(json.getString(ISIM));
                    secilenler.put(json);
                }

            } catch (JSONException e){
                // An entry without a readable "marka" or "isim" is skipped. Because it is left out
                // of both the name list and secilenler, the positions stay aligned.
                e.printStackTrace();
            }
        }

        islemciseri = secilenler;
        // The dialog is closed only after the adapter is bound, even when no series matched and
        // the spinner is empty.
        spIslemciSeri.setAdapter(new ArrayAdapter<>(Model.this,R.layout.my_spinner, IslemciSerileri));
        Loading.dismiss();

    }

    /**
     * Reads index position of the listed series and returns "" if that entry or its "id" cannot be
     * read.
     */
    private String IslemciSeriId(int position) {
        String id = "";
        try {
            JSONObject jsonObject = islemciseri.getJSONObject(position);
            id = jsonObject.getString(ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Works like IslemciSeriId but returns "isim" from the same filtered entry.
     */
    private String IslemciSeriAdi(int position) {
        String isim = "";
        try {
            JSONObject jsonObject = islemciseri.getJSONObject(position);
            isim = jsonObject.getString(ISIM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isim;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the series spinner is handled. Other views' selections change nothing.
        switch (parent.getId()){
            case R.id.spIslemciSeri:
                txtIslemciSeriId.setText(IslemciSeriId(position));
                txtIslemciSeriAdi.setText(IslemciSeriAdi(position));
                break;
        }
    }

    /**
     * Leaves the series fields holding their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
