package com.valvitia.fpshesapla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

/**
 * The partners screen: the signed-in user's name, email, photo and the credit passed in under
 * "userkredi".
 */
public class Partnerler extends AppCompatActivity {

    ImageView uyeresim;
    TextView uyename, uyekredi, uyeeposta;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partnerler);

        uyeresim = (ImageView) findViewById(R.id.xresim);
        uyename = (TextView) findViewById(R.id.xname);
        uyekredi = (TextView) findViewById(R.id.xkredi);
        uyeeposta = (TextView) findViewById(R.id.xeposta);

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();

        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());
        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);
        uyekredi.setText(getIntent().getExtras().getString("userkredi"));

        Button logout = (Button) findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }
}
