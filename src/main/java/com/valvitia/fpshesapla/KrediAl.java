/*
 * Lets a signed-in user earn credits by watching a rewarded video ad or by buying one of five
 * credit packs through Google Play Billing, then reports the earned amount to a server that
 * returns the new balance. Each earning path first writes its amount into the kazanilan field.
 * KrediEkle later reads that field and the user's email when the POST is sent, so the field is the
 * hand-off between the ad or billing callbacks and the server call. The returned balance is shown
 * here and also written into MainActivity's static credit view, so the main screen reflects it.
 */
package com.valvitia.fpshesapla;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KrediAl  extends AppCompatActivity implements
        PurchasesUpdatedListener, RewardedVideoAdListener
{
    /**
     * Profile views and the auth handle. Here uyekredi is this screen's own balance view, separate
     * from MainActivity.uyekredi.
     */
    ImageView uyeresim; TextView uyename, uyeeposta, uyekredi;FirebaseAuth mAuth;
    /**
     * Holds the amount to report. KrediEkle's getParams reads it as text, so whatever it shows
     * when the request is sent is what the server receives.
     */
    private EditText kazanilan;
    private RewardedVideoAd mRewardedVideoAd;
    private BillingClient mBillingClient;

    /**
     * Purchase buttons filled in by ButterKnife.bind. They stay null until that call, and
     * enableOrDisableButtons touches all five.
     */
    @BindView(R.id.beskredi) Button beskredi;
    @BindView(R.id.onkredi) Button onkredi;
    @BindView(R.id.yirmikredi) Button yirmikredi;
    @BindView(R.id.ellikredi) Button ellikredi;
    @BindView(R.id.yuzkredi) Button yuzkredi;

    /**
     * Endpoint that KrediEkle posts the email and earned amount to.
     */
    String ServerURL = "https://www.appserver.example/fps/android/kredial.php";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kredial);

        // The ad SDK is initialised and the first rewarded ad is requested here, so one may be
        // ready by the time the watch button is pressed.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());


        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        kazanilan = findViewById(R.id.KazanilanKredi);

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser mCurrentUser = mAuth.getCurrentUser();

        // Expects a signed-in Firebase user; a null current user would throw here.
        uyename.setText(mCurrentUser.getDisplayName());
        uyeeposta.setText(mCurrentUser.getEmail());
        Picasso.get().load(mCurrentUser.getPhotoUrl()).into(uyeresim);
        // The balance comes from the userkredi extra set by the launching screen. requireNonNull
        // throws if the intent carries no extras at all.
        uyekredi.setText(Objects.requireNonNull(getIntent().getExtras()).getString("userkredi") );

        Button xlogout = findViewById(R.id.xlogout);
        xlogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                // existing MainActivity instead of stacking a new one, and the Firebase session is
                // left as it is.
                Intent homeintent = new Intent(KrediAl.this.getApplicationContext(), MainActivity.class);
                homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeintent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Button reklamizle = findViewById(R.id.reklamizle);
        reklamizle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A press before an ad has loaded does nothing. Loading is restarted by the ad
                // listener callbacks below.
                if (mRewardedVideoAd.isLoaded())
                {
                    mRewardedVideoAd.show();
                }
            }
        });

        //ButterKnıfe Atıyoruz
        ButterKnife.bind(this);

        //Play Köprüm
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        // The connection is started only after ButterKnife.bind, because the setup callback
        // enables or disables the bound buttons and would hit null fields before binding. A later
        // disconnect disables the buttons again.
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(int responseCode)
            {
                if (responseCode == BillingClient.BillingResponse.OK)
                {
                    enableOrDisableButtons(true);
                }
                else
                {
                    Toast.makeText(KrediAl.this,"Ödeme sistemi için google play hesabını kontrol ediniz",Toast.LENGTH_SHORT).show();
                    enableOrDisableButtons(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                enableOrDisableButtons(false);
                Toast.makeText(KrediAl.this,"Ödeme sistemi şuanda geçerli değil",Toast.LENGTH_SHORT).show();
            }
        });
    }


    //Load RewardedVideoAd
    private void loadRewardedVideoAd()
    {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onRewarded(RewardItem reward)
    {
        // The reward amount becomes the value to report, then a fresh ad is requested and
        // KrediEkle sends the amount. For a reward of 3, the server receives kazanilan=3.
        int odul = reward.getAmount();
        kazanilan.setText(Integer.toString(odul));
        loadRewardedVideoAd();
        KrediEkle();
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        // Each closed, completed or failed ad triggers a new load, so the watch button has
        // something to show next time. A failed load is retried at once, with no delay.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error)
    {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() { }

    @Override
    public void onRewardedVideoAdLoaded() { }

    @Override
    public void onRewardedVideoAdOpened() { }

    @Override
    public void onRewardedVideoCompleted()
    {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoStarted() { }


    private void enableOrDisableButtons(boolean enabled)
    {
        // Toggles all five purchase buttons together; it is called only from the billing
        // connection callbacks.
        beskredi.setEnabled(enabled);onkredi.setEnabled(enabled);yirmikredi.setEnabled(enabled);ellikredi.setEnabled(enabled);yuzkredi.setEnabled(enabled);
    }


    @SuppressLint("SetTextI18n")
    @OnClick(R.id.beskredi)
    @Optional
    void Buybeskredi(View view)
    {
        // The amount is written right after the billing flow is launched, long before the purchase
        // completes. KrediEkle runs after consumption and reports this value, which is 5 for this
        // button.
        buyProduct("5_kredi");
        kazanilan.setText(Integer.toString(5));
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.onkredi)
    @Optional
    void Buyonkredi(View view)
    {
        buyProduct("10_kredi");
        kazanilan.setText(Integer.toString(10));
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.yirmikredi)
    @Optional
    void Buyyirmikredi(View view)
    {
        buyProduct("20_kredi");
        kazanilan.setText(Integer.toString(20));
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.ellikredi)
    @Optional
    void Buyellikredi(View view)
    {
        // The 50 and 100 packs are launched as subscriptions rather than in-app products. Their
        // purchases still go through the same consume-and-report path in onPurchasesUpdated.
        buySubscription("50_kredi");
        kazanilan.setText(Integer.toString(50));
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.yuzkredi)
    @Optional
    void Buyyuzkredi(View view)
    {
        buySubscription("100_kredi");
        kazanilan.setText(Integer.toString(100));
    }


    private void buyProduct(String sku)
    {
        // Builds a one-time in-app product flow for the given SKU. The result arrives later
        // through onPurchasesUpdated, not from this call.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).
            setType(BillingClient.SkuType.INAPP).
            build();
        mBillingClient.launchBillingFlow(this, params);
    }

    private void buySubscription(String sku)
    {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).
                setType(BillingClient.SkuType.SUBS).
                build();
        mBillingClient.launchBillingFlow(this, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases)
    {
        // Each returned purchase is consumed, and only a successful consume triggers KrediEkle.
        // All purchases in one callback report the same kazanilan value, so two purchases after
        // pressing the 10 button send 10 twice.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
        {
            for (Purchase purchase: purchases)
            {
                // Consume the purchase async
                mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(int consumeResponseCode, String purchaseToken)
                    {
                        if (consumeResponseCode == BillingClient.BillingResponse.OK)
                        {
                            KrediEkle();
                        }
                    }
                });

            }
        }
        else
        {
            // Cancellation and every other failure code end in the same handler.
            if (responseCode == BillingClient.BillingResponse.USER_CANCELED)
            {
                billingCanceled();

            }
            else
            {
                billingCanceled();
            }
        }
    }


    private void KrediEkle()
    {
        // POSTs the email and earned amount. The response is expected to be a JSON object whose
        // uyebilgileri array holds rows, each with a kredi string.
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

                            // Each row overwrites both balance views, so with several rows the
                            // last row's kredi is what stays shown. A JSONException is printed to
                            // the log and otherwise ignored.
                            for(int i=0; i<uyebilgileri.length(); i++)
                            {
                            JSONObject uyesatir = uyebilgileri.getJSONObject(i);
                            String kredi = uyesatir.getString("kredi");
                            uyekredi.setText(kredi);
                            // Writes into MainActivity's static view, so the main screen shows the
                            // new balance when the user returns.
                            MainActivity.uyekredi.setText(kredi);
                            }
                        }
                        catch (JSONException e) {e.printStackTrace();}
                    }
                },
        new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network or HTTP failures only show a toast; the earned amount is not sent again.
                Toast.makeText(KrediAl.this, R.string.sunucu_hatasi, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // These values are read from the views when Volley builds the request body, not
                // when KrediEkle is called. The email view must therefore still hold the address
                // set in onCreate.
                params.put("email", uyeeposta.getText().toString().trim());
                params.put("kazanilan", kazanilan.getText().toString().trim());
                return params;
            }
        };

        // Queued on the shared application request queue. Volley delivers responses on the main
        // thread, which is why the listeners can update views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void finish() {
        super.finish();
        // Applies the slide-back animation on every finish, including one triggered by the back
        // button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void billingCanceled()
    {

    }




}
