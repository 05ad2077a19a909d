/*
 * Shows the final result screen: a header with the signed-in Firebase user's name, email and
 * photo, then the game, graphics card, RAM, processor brand, model, processor, resolution, credit
 * and result strings handed in as Intent extras. Nothing is computed here; every value arrives
 * ready-made from the launching screen. Both the logout button and the back key return to
 * MainActivity with the activities above it cleared.
 */
package com.valvitia.fpshesapla;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

public class HesaplaSonuc extends AppCompatActivity {

    TextView uyename;
    TextView uyeeposta;
    TextView uyekredi;
    ImageView uyeresim;
    TextView geloyun;
    TextView gelekrankarti;
    TextView gelram;
    TextView gelmarka;
    TextView gelmodel;
    TextView gelislemci;
    TextView gelcozunurluk;
    TextView sonuc;

    FirebaseAuth mAuth;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hesapla_sonuc);

        final ProgressDialog loading = ProgressDialog.show(this,"Loading","Please wait...");

        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);
        sonuc = findViewById(R.id.sonuc);
        mAuth = FirebaseAuth.getInstance();
        // Precondition: a user must be signed in, because getCurrentUser returns null otherwise
        // and the next lines read from it directly.
        FirebaseUser user = mAuth.getCurrentUser();
        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        // Picasso loads the photo URL asynchronously and fills the ImageView once it arrives.
        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);

        geloyun = findViewById(R.id.geloyun);
        gelekrankarti = findViewById(R.id.gelekrankarti);
        gelram = findViewById(R.id.gelram);
        gelmarka = findViewById(R.id.gelmarka);
        gelmodel = findViewById(R.id.gelmodel);
        gelislemci = findViewById(R.id.gelislemci);
        gelcozunurluk = findViewById(R.id.gelcozunurluk);

        // Each key must match the name the previous screen used in putExtra, and getExtras() is
        // null if the Intent carries no extras at all.
        geloyun.setText(this.getIntent().getExtras().getString("oyunadi"));
        gelekrankarti.setText(this.getIntent().getExtras().getString("ekrankartiadi"));
        gelram.setText(this.getIntent().getExtras().getString("ramadi"));
        gelmarka.setText(this.getIntent().getExtras().getString("markaadi"));
        gelmodel.setText(this.getIntent().getExtras().getString("modeladi"));
        gelislemci.setText(this.getIntent().getExtras().getString("islemciadi"));
        gelcozunurluk.setText(this.getIntent().getExtras().getString("cozunurlukadi"));
        uyekredi.setText(this.getIntent().getExtras().getString("userkredi"));
        sonuc.setText(this.getIntent().getExtras().getString("sonuc"));

        loading.dismiss();

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it, this one included, are closed rather than left on the back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onBackPressed(){
        Intent geri = new Intent(getApplicationContext(),MainActivity.class);
        geri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(geri);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // super.onBackPressed finishes this activity after the MainActivity intent has been sent.
        super.onBackPressed();
    }
}
