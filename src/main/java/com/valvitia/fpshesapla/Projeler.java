/*
 * Shows the signed-in user's name, email and photo and the credit passed in as the userkredi
 * extra, with a logout button that leads back to MainActivity.
 */
package com.valvitia.fpshesapla;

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

public class Projeler extends AppCompatActivity {

    ImageView uyeresim;
    TextView uyename, uyekredi, uyeeposta;
    FirebaseAuth mAuth;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projeler);

        uyeresim = findViewById(R.id.xresim);
        uyename = findViewById(R.id.xname);
        uyekredi = findViewById(R.id.xkredi);
        uyeeposta = findViewById(R.id.xeposta);

        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user = mAuth.getCurrentUser();

        uyename.setText(user.getDisplayName());
        uyeeposta.setText(user.getEmail());

        Picasso.get().load(user.getPhotoUrl()).into(uyeresim);

        uyekredi.setText(getIntent().getExtras().getString("userkredi"));

        Button logout = findViewById(R.id.xlogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, when a MainActivity is already in the task, every
                // activity above it, this one included, is closed rather than a new one being
                // stacked on top.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
            }
        });
    }

    /**
     * Back presses also end in finish(), so they get the same slide-left pair as the logout
     * button.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }
}
