/*
 * Collects the last choice of a PC performance estimate: it reads the game, graphics card, RAM and
 * processor choices from intent extras, loads a resolution list into a spinner, and posts the
 * selection to a server for a calculation. Data() fetches the list, getCozunurlukler fills the
 * spinner, and onItemSelected turns a spinner position back into an id and name through the shared
 * cozunurluk array. The next button checks the credit balance. Below 5 it sends the user to
 * KrediAl. Otherwise Hesapla runs, optionally after an interstitial ad, and opens HesaplaSonuc
 * with every choice plus the result and the new balance.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cozunurluk extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Shown at the start of onCreate and dismissed when the list arrives, when loading fails, or
     * in onDestroy.
     */
    private ProgressDialog Loading;
    private Spinner spCozunurluk;

    private EditText txtCozunurlukId;
    private EditText txtCozunurlukAdi;

    private EditText txtOyunId;
    private EditText txtEkranKartiId;
    private EditText txtRamId;
    private EditText txtIslemciMarkaId;
    private EditText txtIslemciSeriId;
    private EditText txtIslemciId;

    /**
     * Server array that spinner positions index into. It is null until Data's response arrives, so
     * the id and name lookups depend on that response.
     */
    private JSONArray cozunurluk;

    /**
     * Spinner labels, added in the order of the server array.
     */
    private ArrayList<String> Cozunurlukler;

    public static final String URL = "https://api.example/fps/android/json.php";
    /**
     * The list comes from URL by GET, and the calculation goes to this address by POST.
     */
    public static final String ServerURL = "https://api.example/fps/android/hesapla.php";

    public static final String JSON_COZUNURLUK = "cozunurluk";
    public static final String ID = "id";
    public static final String ISIM = "isim";

    TextView gelekrankarti;

    TextView gelmarka;
    TextView gelmodel;
    TextView gelislemci;
    TextView geloyun;
    TextView gelram;

    TextView uyeeposta;
    TextView uyename;
    @SuppressLint("StaticFieldLeak")
    public static TextView uyekredi;
    EditText kredim;
    ImageView uyeresim;
    FirebaseAuth mAuth;

    private InterstitialAd mInterstitialAd;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cozunurluk);

        // Blocks the screen until the resolution list request finishes.
        Loading = ProgressDialog.show(this,"Loading","Please wait...");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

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
        // The credit balance arrives as the string extra "userkredi". requireNonNull throws if the
        // activity was started with no extras at all.
        uyekredi.setText(Objects.requireNonNull(getIntent().getExtras()).getString("userkredi"));
        kredim.setText(uyekredi.getText());

        // Goes back to the previous screen; the finish override also plays the left-slide
        // animation.
        findViewById(R.id.xlogout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        Cozunurlukler = new ArrayList<>();

        spCozunurluk = findViewById(R.id.spCozunurluk);
        spCozunurluk.setOnItemSelectedListener(this);

        txtEkranKartiId=findViewById(R.id.txtEkranKartiId);

        txtOyunId=findViewById(R.id.txtOyunId);
        txtRamId=findViewById(R.id.txtRamId);
        txtIslemciMarkaId =findViewById(R.id.txtIslemciMarkaId);
        txtIslemciSeriId=findViewById(R.id.txtIslemciSeriId);
        txtIslemciId=findViewById(R.id.txtIslemciId);

        txtCozunurlukId = findViewById(R.id.txtCozunurlukId);
        txtCozunurlukAdi = findViewById(R.id.txtCozunurlukAdi);

        geloyun=findViewById(R.id.geloyun);
        gelekrankarti =findViewById(R.id.gelekrankarti);
        gelram=findViewById(R.id.gelram);
        gelmarka=findViewById(R.id.gelmarka);
        gelmodel=findViewById(R.id.gelmodel);
        gelislemci=findViewById(R.id.gelislemci);

        // Id extras go into edit texts that getParams and the result intent read later. Name
        // extras go into text views only for display and forwarding.
        txtOyunId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("oyun"));
        geloyun.setText(Objects.requireNonNull(getIntent().getExtras()).getString("oyunadi"));
        txtEkranKartiId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("ekrankarti"));
        gelekrankarti.setText(Objects.requireNonNull(getIntent().getExtras()).getString("ekrankartiadi"));
        txtRamId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("ram"));
        gelram.setText(Objects.requireNonNull(getIntent().getExtras()).getString("ramadi"));
        txtIslemciMarkaId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("marka"));
        gelmarka.setText(Objects.requireNonNull(getIntent().getExtras()).getString("markaadi"));
        txtIslemciSeriId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("model"));
        gelmodel.setText(Objects.requireNonNull(getIntent().getExtras()).getString("modeladi"));
        txtIslemciId.setText(Objects.requireNonNull(getIntent().getExtras()).getString("islemci"));
        gelislemci.setText(Objects.requireNonNull(getIntent().getExtras()).getString("islemciadi"));

        // Called after every view is bound, because its response handler writes into the spinner
        // and the dialog.
        Data();

        findViewById(R.id.sonraki).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // parseFloat throws NumberFormatException if the credit text is empty or not
                // numeric.
                float kredi = Float.parseFloat(uyekredi.getText().toString());

                // At least 5 credits are needed to calculate; otherwise go to the credit screen
                if(kredi >=5)
                {
                    // With an ad ready, the ad is shown first and the calculation runs only when
                    // the user closes it. The listener also reloads a fresh ad so a later tap can
                    // show one again.
                    if (mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener()
                        {

                            public void onAdClosed()
                            {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                Hesapla();
                            }
                        });
                    }
                    else
                    {
                        // With no ad loaded the calculation goes ahead at once, so a missing ad
                        // never blocks the flow.
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        Hesapla();
                    }
                }
                else
                {
                    // For example, a balance of 4.5 lands here. The current balance is passed to
                    // KrediAl as a string, and this screen finishes so Back does not return to it.
                    String userkredi = uyekredi.getText().toString();
                    Intent intent = new Intent(Cozunurluk.this, KrediAl.class);
                    intent.putExtra("userkredi", userkredi);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Every finish, including the ones in the click handlers, slides the previous screen back in
     * from the left.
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
        // Dismissed here as well, in case the list response never arrived before the activity is
        // destroyed.
        Loading.dismiss();
        super.onDestroy();
    }

    /**
     * Sends a GET to URL through the app-wide Volley queue in AppController. On success it stores
     * the top-level "cozunurluk" array and hands it to getCozunurlukler. A parse error or a
     * network error dismisses the dialog and shows the server error toast instead.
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
                    cozunurluk = jsonObject.getJSONArray(JSON_COZUNURLUK);
                    getCozunurlukler(cozunurluk);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Loading.dismiss();
                    Toast.makeText(Cozunurluk.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Loading.dismiss();
                        Toast.makeText(Cozunurluk.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Adds each element's "isim" to the label list. An element without "isim" is logged and left
     * out. The adapter is then set and the loading dialog closes.
     */
    private void getCozunurlukler(JSONArray j)
    {
        for(int i=0;i<j.length();i++)
        {
            try
            {
                JSONObject json = j.getJSONObject(i);
                Cozunurlukler.add(json.getString(ISIM));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        spCozunurluk.setAdapter(new ArrayAdapter<>(this,R.layout.my_spinner, Cozunurlukler));
        Loading.dismiss();
    }

    /**
     * Reads "id" from the array element at the spinner position. It returns an empty string when
     * that element or field is missing.
     */
    private String CozunurlukId(int position)
    {
        String id="";
        try
        {
            JSONObject json = cozunurluk.getJSONObject(position);
            id = json.getString(ID);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same lookup as CozunurlukId but for "isim". It also falls back to an empty string.
     */
    private String CozunurlukAdi(int position)
    {
        String ad="";
        try
        {
            JSONObject json = cozunurluk.getJSONObject(position);
            ad = json.getString(ISIM);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Reacts only to the resolution spinner. It copies the chosen entry's id and name into the two
     * fields that Hesapla reads.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if(parent.getId() == R.id.spCozunurluk)
        {
            txtCozunurlukId.setText(CozunurlukId(position));
            txtCozunurlukAdi.setText(CozunurlukAdi(position));
        }
    }

    /**
     * Leaves the last chosen id and name in place.
     */
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * POSTs the form fields from getParams to ServerURL. It expects a response like
     * {"hesaplasonuc":[{"sonuc":...,"kredi":...}]}. Any element with a non-blank "sonuc" updates
     * the credit views and opens HesaplaSonuc. Elements whose result is blank or only spaces are
     * skipped without a message.
     */
    private void Hesapla()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray hesapla = jsonObj.getJSONArray("hesaplasonuc");
                    for (int i = 0; i < hesapla.length(); i++)
                    {
                        JSONObject arr = hesapla.getJSONObject(i);
                        String sonuc = arr.getString("sonuc");
                        String kredi = arr.getString("kredi");

                        // These values are read when the response arrives, not when the request
                        // was sent.
                        String ekrankartiid = txtEkranKartiId.getText().toString();
                        String ekrankartiadi = gelekrankarti.getText().toString();

                        String oyunid = txtOyunId.getText().toString();
                        String oyunadi = geloyun.getText().toString();

                        String ramid = txtRamId.getText().toString();
                        String ramadi = gelram.getText().toString();

                        String markaid = txtIslemciMarkaId.getText().toString();
                        String markaadi = gelmarka.getText().toString();

                        String modelid = txtIslemciSeriId.getText().toString();
                        String modeladi = gelmodel.getText().toString();

                        String islemciid = txtIslemciId.getText().toString();
                        String islemciadi = gelislemci.getText().toString();

                        String cozunurlukid = txtCozunurlukId.getText().toString();
                        String cozunurlukadi = txtCozunurlukAdi.getText().toString();

                        // For example, "  " trims to length 0 and is skipped, while "60" opens the
                        // result screen.
                        if (sonuc.trim().length() > 0)
                        {
                            // Writes the new balance to MainActivity's static credit view too, so
                            // the earlier screen shows it.
                            MainActivity.uyekredi.setText(kredi);
                            uyekredi.setText(kredi);
                            // Uses the same extra keys this screen reads in onCreate, plus "sonuc"
                            // and the resolution id and name.
                            Intent intent = new Intent(Cozunurluk.this, HesaplaSonuc.class);
                            intent.putExtra("sonuc", sonuc);
                            intent.putExtra("userkredi", kredi);

                            intent.putExtra("ekrankarti", ekrankartiid);
                            intent.putExtra("ekrankartiadi", ekrankartiadi);

                            intent.putExtra("oyun", oyunid);
                            intent.putExtra("oyunadi", oyunadi);

                            intent.putExtra("ram", ramid);
                            intent.putExtra("ramadi", ramadi);

                            intent.putExtra("marka", markaid);
                            intent.putExtra("markaadi", markaadi);

                            intent.putExtra("model", modelid);
                            intent.putExtra("modeladi", modeladi);

                            intent.putExtra("islemci", islemciid);
                            intent.putExtra("islemciadi", islemciadi);

                            intent.putExtra("cozunurluk", cozunurlukid);
                            intent.putExtra("cozunurlukadi", cozunurlukadi);

                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    }
                }
                catch (JSONException e)
                {
                    // A malformed response or a missing "hesaplasonuc", "sonuc" or "kredi" shows
                    // the error toast. Nothing is navigated and no credit view changes.
                    e.printStackTrace();
                    Toast.makeText(Cozunurluk.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Toast.makeText(Cozunurluk.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
                    }
                })
        {
            // Volley calls this to build the form body of the POST. Only the final processor id is
            // sent, not the brand or series ids. The resolution id stays empty until a spinner
            // selection has filled txtCozunurlukId.
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("oyun", txtOyunId.getText().toString().trim());
                params.put("ekrankarti", txtEkranKartiId.getText().toString().trim());
                params.put("ram", txtRamId.getText().toString().trim());
                params.put("islemci", txtIslemciId.getText().toString().trim());
                params.put("cozunurluk", txtCozunurlukId.getText().toString().trim());
                params.put("email", uyeeposta.getText().toString().trim());
                return params;
            }
        };

        // Volley delivers the response or the error on the main thread, so the handlers above can
        // touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
