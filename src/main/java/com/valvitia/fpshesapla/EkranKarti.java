/*
 * Second step of the same flow: it receives the game id and name, loads a graphics card list into
 * a spinner, and passes the game, the chosen card and the credit balance on to Ram. Data() fetches
 * the "ekrankarti" array from the shared JSON endpoint. getEkranKartlari fills the spinner, and
 * onItemSelected maps the chosen position back to the card's id and name through the stored array.
 * Unlike the resolution screen, it makes no credit check and no POST here. It also does not finish
 * itself when moving on, so Back returns to it.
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EkranKarti extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Shown in onCreate and dismissed when the list loads, when loading fails, or in onDestroy.
     */
    private ProgressDialog Loading;
    private Spinner spEkranKarti;

    private EditText txtEkranKartiId;
    private EditText txtEkranKartiAdi;

    private EditText txtOyunId;

    /**
     * Server array indexed by spinner position. It stays null until Data's response arrives.
     */
    private JSONArray ekrankarti;

    /**
     * Spinner labels, added in the order of the server array.
     */
    private ArrayList<String> EkranKartlari;

    public static final String URL = "https://api.example/fps/android/json.php";
    public static final String JSON_EKRANKARTI = "ekrankarti";
    public static final String ID = "id";
    public static final String ISIM = "isim";

    TextView geloyun;

    TextView uyeeposta;
    TextView uyename;
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;
    ImageView uyeresim;
    FirebaseAuth mAuth;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekrankarti);

        // Blocks the screen until the card list request finishes.
        Loading = ProgressDialog.show(this,"Loading","Please wait...");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        uyeresim        = findViewById(R.id.xresim);
        uyename         = findViewById(R.id.xname);
        uyekredi        = findViewById(R.id.xkredi);
        uyeeposta       = findViewById(R.id.xeposta);
        kredim          = findViewById(R.id.txtKredi);

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);
        // requireNonNull throws if the activity was started with no extras.
        uyekredi.setText(Objects.requireNonNull(getIntent().getExtras()).getString("userkredi"));
        kredim.setText(uyekredi.getText());

        // Goes back to the previous screen with the left-slide animation.
        findViewById(R.id.xlogout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        EkranKartlari = new ArrayList<>();

        spEkranKarti = findViewById(R.id.spEkranKarti);
        spEkranKarti.setOnItemSelectedListener(this);

        txtEkranKartiId=findViewById(R.id.txtEkranKartiId);
        txtEkranKartiAdi=findViewById(R.id.txtEkranKartiAdi);

        txtOyunId=findViewById(R.id.txtOyunId);

        geloyun=findViewById(R.id.geloyun);


        // The game id is kept in an edit text and its name in a text view, and both are forwarded
        // on next.
        txtOyunId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("oyun"));
        geloyun.setText(Objects.requireNonNull(getIntent().getExtras()).getString("oyunadi"));

        // Called after the views are bound, because the response handler uses the spinner and the
        // dialog.
        Data();

        findViewById(R.id.sonraki).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the current field values at click time. If nothing has been selected yet,
                // the card id and name are empty strings.
                String kredi = uyekredi.getText().toString();

                String ekrankartiid = txtEkranKartiId.getText().toString();
                String ekrankartiadi = txtEkranKartiAdi.getText().toString();

                String oyunid = txtOyunId.getText().toString();
                String oyunadi = geloyun.getText().toString();

                // Uses the extra keys Ram is expected to read, so renaming one here breaks the
                // next screen.
                Intent intent = new Intent(EkranKarti.this, Ram.class);
                intent.putExtra("userkredi", kredi);
                intent.putExtra("ekrankarti", ekrankartiid);
                intent.putExtra("ekrankartiadi", ekrankartiadi);
                intent.putExtra("oyun", oyunid);
                intent.putExtra("oyunadi", oyunadi);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
    }

    /**
     * Every finish slides the previous screen back in from the left.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy()
    {
        // Also dismissed here, in case the list response never arrived.
        Loading.dismiss();
        super.onDestroy();
    }

    /**
     * Sends a GET to URL through the AppController queue and stores the "ekrankarti" array. A
     * parse error or a network error dismisses the dialog and shows the server error toast.
     */
    private void Data()
    {
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    ekrankarti = jsonObject.getJSONArray(JSON_EKRANKARTI);
                    getEkranKartlari(ekrankarti);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Loading.dismiss();
                    Toast.makeText(EkranKarti.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Loading.dismiss();
                        Toast.makeText(EkranKarti.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Adds each element's "isim" to the labels, logging and leaving out any element that lacks it.
     * It then sets the adapter and closes the dialog.
     */
    private void getEkranKartlari(JSONArray j)
    {
        for(int i=0;i<j.length();i++)
        {
            try
            {
                JSONObject json = j.getJSONObject(i);
                EkranKartlari.add(json.getString(ISIM));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        spEkranKarti.setAdapter(new ArrayAdapter<>(this,R.layout.my_spinner, EkranKartlari));
        Loading.dismiss();
    }

    /**
     * Reads "id" at the spinner position, or returns an empty string if the element or field is
     * missing.
     */
    private String EkranKartiId(int position)
    {
        String id="";
        try
        {
            JSONObject json = ekrankarti.getJSONObject(position);
            id = json.getString(ID);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads "isim" at the spinner position, with the same empty-string fallback.
     */
    private String EkranKartiAdi(int position)
    {
        String ad="";
        try
        {
            JSONObject json = ekrankarti.getJSONObject(position);
            ad = json.getString(ISIM);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Handles only the graphics card spinner, copying the chosen id and name into the fields the
     * next button forwards.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if(parent.getId() == R.id.spEkranKarti)
        {
            txtEkranKartiId.setText(EkranKartiId(position));
            txtEkranKartiAdi.setText(EkranKartiAdi(position));
        }
    }

    /**
     * Keeps the last chosen card.
     */
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
