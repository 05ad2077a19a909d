package com.valvitia.fpshesapla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import fpsserver.FpsServer;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the tests share: the app as its manifest joins it, with the server stand-in up, and the
 * steps a user takes through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Uygulama {

    @Before
    public void baslat() throws Exception {
        // The property outlives each test, so one server on a free port serves the whole run.
        if (System.getProperty("fps.server.port") == null) {
            System.setProperty("fps.server.port", String.valueOf(new FpsServer(0).getPort()));
        }
        // This sets up Picasso's provider, so screens that load photos find it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valvitia.fpshesapla.com.squareup.picasso");
        // Each test starts signed out, so LoginActivity shows its button instead of going home.
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // There is a 10 s limit, and the assertion fails the test instead of hanging it.
        long son = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) {
                return;
            }
            assertTrue("no answer in time", System.currentTimeMillis() < son);
            // The short sleep lets Volley's threads post their answers to the looper.
            Thread.sleep(10);
        }
    }

    /** Lets whatever is under way finish, for checks that nothing happened. */
    static void dur() throws InterruptedException {
        long son = System.currentTimeMillis() + 500;
        // The condition stays false for 500 ms, so the looper is idled that long.
        bekle(() -> System.currentTimeMillis() > son);
    }

    /** Signs in at the launcher with a new Google account; home, once the server's credit is in. */
    static MainActivity girisYap() throws InterruptedException {
        LoginActivity giris = Robolectric.setupActivity(LoginActivity.class);
        giris.findViewById(R.id.btnGoogle).performClick();
        // Eight random hex characters give each test its own account and server credit.
        String id = UUID.randomUUID().toString().substring(0, 8);
        Intent hesap = new Intent().putExtra("id", id).putExtra("email", id + "@example.com")
                .putExtra("displayName", "Oyuncu " + id);
        shadowOf(giris).receiveResult(shadowOf(giris).getNextStartedActivity(), Activity.RESULT_OK, hesap);
        MainActivity ana = ac(giris, MainActivity.class);
        // uyekredi is static and fills only once the server's credit arrives.
        bekle(() -> MainActivity.uyekredi.getText().length() > 0);
        return ana;
    }

    /** The credit the server holds, as a new home screen shows it. */
    static String sunucudakiKredi() throws InterruptedException {
        Robolectric.setupActivity(MainActivity.class);
        bekle(() -> MainActivity.uyekredi.getText().length() > 0);
        return MainActivity.uyekredi.getText().toString();
    }

    /** The screen that was started last, opened with the intent it was started with. */
    static <T extends Activity> T ac(Activity onceki, Class<T> ekran) {
        // getNextStartedActivity consumes the intent, so a started screen can be opened only once.
        Intent intent = shadowOf(onceki).getNextStartedActivity();
        assertEquals(ekran.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }

    /** Picks the entry of that name once the server's list is in the spinner. */
    static void sec(Activity ekran, int spinnerId, String isim) throws InterruptedException {
        Spinner spinner = ekran.findViewById(spinnerId);
        bekle(() -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (isim.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idling lets the selection listener run before the caller clicks on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(isim + " is not in the list");
    }

    /** The button with that word on it. */
    static Button dugme(View view, String yazi) {
        // contentEquals is used, as getText gives a CharSequence. The result is null when no
        // button in the tree matches.
        if (view instanceof Button && yazi.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button dugme = dugme(((ViewGroup) view).getChildAt(i), yazi);
            if (dugme != null) {
                return dugme;
            }
        }
        return null;
    }
}
