/*
 * Shows the signed-in user's name, email, photo and credit, and the game, graphics card and RAM
 * choices passed in from the previous screen. It then requests a processor brand list from the
 * server and fills a spinner with the names. Picking a brand writes its id and name into two text
 * fields. The next button packs every carried value and the chosen brand into an Intent for Model.
 * The parsed array, the name list and the loading dialog are shared between onCreate, the Volley
 * callbacks and the selection handler.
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

public class Marka extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The request sends no parameters. The reply must be a JSON object whose "islemcimarka" array
     * holds entries with "id" and "isim".
     */
    public static final String URL = "https://www.fps-data.example/fps/android/json.php";

    public static final String JSON_ISLEMCIMARKA = "islemcimarka";
    public static final String ISIM = "isim";
    public static final String ID = "id";

    /**
     * Holds the array from the last reply. It is null until the reply arrives, and the position
     * lookups below index into it.
     */
    private JSONArray islemcimarka;

    ImageView uyeresim;
    TextView uyename, uyeeposta;
    FirebaseAuth mAuth;

    /**
     * Because the field is static, it points at the credit view of the most recently created
     * Marka. The next button reads it from there.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.marka);
        // The dialog stays up until the brand list has been bound to the spinner in
        // getIslemciMarkalari, or until the request fails.
        Loading = ProgressDialog.show(Marka.this,"Loading","Please wait...");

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
        // The user calls below read fields straight from this object, and getCurrentUser returns
        // null when nobody is signed in, so the screen needs a signed-in user.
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
        // Logging out here only closes this screen. The finish override already sets the
        // slide-back animation.
        xlogout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        //menü bitiş


        IslemciMarkalari = new ArrayList<>();

        // The listener is attached before Data runs, so a selection from the loaded list can fill
        // the brand fields.
        spIslemciMarka = findViewById(R.id.spIslemciMarka);
        spIslemciMarka.setOnItemSelectedListener(this);

        txtEkranKartiId = findViewById(R.id.txtEkranKartiId);
        txtOyunId = findViewById(R.id.txtOyunId);
        txtRamId = findViewById(R.id.txtRamId);

        txtIslemciMarkaId = findViewById(R.id.txtIslemciMarkaId);
        txtIslemciMarkaAdi = findViewById(R.id.txtIslemciMarkaAdi);

        geloyun = findViewById(R.id.geloyun);
        gelekrankarti = findViewById(R.id.gelekrankarti);
        gelram = findViewById(R.id.gelram);

        // Each value from the previous screen is kept in a field so the next button can forward it
        // unchanged. A missing key yields null.
        txtOyunId.setText(getIntent().getExtras().getString("oyun"));
        geloyun.setText(getIntent().getExtras().getString("oyunadi"));

        txtEkranKartiId.setText(getIntent().getExtras().getString("ekrankarti"));
        gelekrankarti.setText(getIntent().getExtras().getString("ekrankartiadi"));

        txtRamId.setText(getIntent().getExtras().getString("ram"));
        gelram.setText(getIntent().getExtras().getString("ramadi"));

        // Data must run after the views above are found, because its callbacks use the spinner and
        // the dialog.
        Data();

        Button sonraki = findViewById(R.id.sonraki);
        sonraki.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Every value is read at click time. Until a brand is selected, the brand fields
                // keep whatever text the layout gives them.
                String Bkredi = uyekredi.getText().toString();

                String Bekrankarti = txtEkranKartiId.getText().toString();
                String Bekrankartiadi = gelekrankarti.getText().toString();

                String Boyun = txtOyunId.getText().toString();
                String Boyunadi = geloyun.getText().toString();

                String Bram = txtRamId.getText().toString();
                String Bramadi = gelram.getText().toString();

                String Bmarka = txtIslemciMarkaId.getText().toString();
                String Bmarkaadi = txtIslemciMarkaAdi.getText().toString();

                // Model reads these same keys, including "marka", which it needs to build its own
                // request.
                Intent intent = new Intent(Marka.this, Model.class);

                intent.putExtra("userkredi", Bkredi);

                intent.putExtra("ekrankarti", Bekrankarti);
                intent.putExtra("ekrankartiadi", Bekrankartiadi);

                intent.putExtra("oyun", Boyun);
                intent.putExtra("oyunadi", Boyunadi);

                intent.putExtra("ram", Bram);
                intent.putExtra("ramadi", Bramadi);

                intent.putExtra("marka", Bmarka);
                intent.putExtra("markaadi", Bmarkaadi);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    /**
     * Every close that goes through finish, including the logout button, plays the slide-back
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closes the loading dialog with the screen, if the list has not come in by then.
     */
    @Override
    protected void onDestroy() {
        Loading.dismiss();
        super.onDestroy();
    }

    private ProgressDialog Loading;

    private Spinner spIslemciMarka;

    private EditText txtEkranKartiId;
    private EditText txtOyunId;
    private EditText txtRamId;

    private EditText txtIslemciMarkaId;
    private EditText txtIslemciMarkaAdi;

    TextView geloyun, gelekrankarti, gelram;

    private ArrayList<String> IslemciMarkalari;

    /**
     * Fetches the brand list asynchronously. When the request fails or the JSON does not parse,
     * the loading dialog closes and the user is told.
     */
    private void Data(){
        // Volley runs both callbacks on the main thread, so they can touch views and the dialog
        // directly.
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array, which sends control to the catch below.
                    islemcimarka = jsonObject.getJSONArray(JSON_ISLEMCIMARKA);

                    getIslemciMarkalari(islemcimarka);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading.dismiss();
                    Toast.makeText(Marka.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Loading.dismiss();
                Toast.makeText(Marka.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
            }
        });

        // The application's one queue takes it.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Adds each entry's "isim" in array order, then binds the spinner and closes the dialog. An
     * entry whose name cannot be read is skipped, and only its stack trace is printed. For
     * example, [{id:1,isim:"A"},{id:2,isim:"B"}] lists A then B.
     */
    private void getIslemciMarkalari(JSONArray j){
        for (int i=0; i<j.length(); i++){
            try {
                JSONObject json = j.getJSONObject(i);

                IslemciMarkalari.add(json.getString(ISIM));
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        spIslemciMarka.setAdapter(new ArrayAdapter<>(Marka.this,R.layout.my_spinner, IslemciMarkalari));
        Loading.dismiss();

    }

    /**
     * Returns the "id" of the entry at the spinner position, or "" if the entry or key cannot be
     * read. getString turns a numeric id into text, so 2 becomes "2".
     */
    private String IslemciMarkaId(int position) {
        String id = "";
        try {
            JSONObject jsonObject = islemcimarka.getJSONObject(position);
            id = jsonObject.getString(ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Works like IslemciMarkaId but reads "isim" from the same entry.
     */
    private String IslemciMarkaAdi(int position) {
        String isim = "";
        try {
            JSONObject jsonObject = islemcimarka.getJSONObject(position);
            isim = jsonObject.getString(ISIM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isim;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only this spinner's id is handled. Selections from any other view are ignored.
        switch (parent.getId()){
            case R.id.spIslemciMarka:
                txtIslemciMarkaId.setText(IslemciMarkaId(position));
                txtIslemciMarkaAdi.setText(IslemciMarkaAdi(position));
                break;
        }
    }

    /**
     * Leaves the brand fields holding their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
