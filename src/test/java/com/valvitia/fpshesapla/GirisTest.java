/*
 * Drives sign-in end to end on Robolectric: the launcher reaching LoginActivity, a fresh Google
 * account landing on home with the server's credit, a signed-in user skipping login, a cancelled
 * pick, signing out, and each home button's screen and its way back. Signed-in cases start from
 * girisYap, which uses a new random account id, so the expected names and emails are derived from
 * that id.
 */
package com.valvitia.fpshesapla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, sign-in, home, sign-out and the home screen's buttons. */
public class GirisTest extends Uygulama {

    @Test
    public void launcherOpensLoginWithGoogleSignIn() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvitia.fpshesapla");
        LoginActivity giris = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        // The manifest's launcher entry must resolve to LoginActivity.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        giris.findViewById(R.id.btnGoogle).performClick();
        // The button must launch the Google sign-in intent for a result, not as a plain start.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                shadowOf(giris).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void googleAccountSignsInAndHomeShowsItWithTheServersCredit() throws Exception {
        MainActivity ana = girisYap();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // girisYap passes the display name as "Oyuncu " plus the id, so every home label is
        // checked against values built from the uid.
        assertEquals("Oyuncu " + uid, ((TextView) ana.findViewById(R.id.xname)).getText().toString());
        assertEquals(uid + "@example.com", ((TextView) ana.findViewById(R.id.xeposta)).getText().toString());
        assertEquals(uid, ((TextView) ana.findViewById(R.id.xuserid)).getText().toString());
        assertEquals("google", ((TextView) ana.findViewById(R.id.xplatform)).getText().toString());
        // A fresh account starts with 10 credits from the server; uyekredi is static on
        // MainActivity, so it is read without the activity.
        assertEquals("10", MainActivity.uyekredi.getText().toString());
        // The loading dialog must be closed once the credit has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedInUserGoesStraightHome() throws Exception {
        girisYap();
        // A second LoginActivity, with girisYap's user still signed in, must start MainActivity
        // and finish itself.
        LoginActivity giris = Robolectric.setupActivity(LoginActivity.class);

        assertEquals(MainActivity.class.getName(),
                shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
        assertTrue(giris.isFinishing());
    }

    @Test
    public void cancelledGoogleSignInStaysAtLogin() {
        LoginActivity giris = Robolectric.setupActivity(LoginActivity.class);
        giris.findViewById(R.id.btnGoogle).performClick();
        // A cancelled result with no data must leave Firebase without a user and start nothing.
        shadowOf(giris).receiveResult(shadowOf(giris).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    @Test
    public void signOutReturnsToLoginWithNoUser() throws Exception {
        MainActivity ana = girisYap();
        ana.findViewById(R.id.xlogout).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ana.isFinishing());
        // ac asserts that the next started screen is LoginActivity.
        ac(ana, LoginActivity.class);
    }

    @Test
    public void homeButtonsOpenTheirScreensWithTheCreditAndTheirBackReturnsHome() throws Exception {
        MainActivity ana = girisYap();
        // The two arrays are matched by index: the button at position i must open the screen at
        // the same position.
        int[] dugmeler = {R.id.btnKrediAl, R.id.btnPartner, R.id.btnProjeler, R.id.btnIletisim, R.id.fpshesapla};
        Class<?>[] ekranlar = {KrediAl.class, Partnerler.class, Projeler.class, Iletisim.class, Oyun.class};

        for (int i = 0; i < dugmeler.length; i++) {
            ana.findViewById(dugmeler[i]).performClick();
            Activity ekran = ac(ana, ekranlar[i].asSubclass(Activity.class));
            // Each screen shows the credit it was handed, 10 for a fresh account, and the same
            // name as home.
            assertEquals("10", ((TextView) ekran.findViewById(R.id.xkredi)).getText().toString());
            assertEquals(ana.uyename.getText().toString(),
                    ((TextView) ekran.findViewById(R.id.xname)).getText().toString());

            // On these screens xlogout leads back instead of signing out: Oyun just finishes, the
            // others start MainActivity with FLAG_ACTIVITY_CLEAR_TOP so the existing home returns
            // with the screens above it cleared.
            ekran.findViewById(R.id.xlogout).performClick();
            if (ekran instanceof Oyun) {
                assertTrue(ekran.isFinishing());
            } else {
                Intent geri = shadowOf(ekran).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), geri.getComponent().getClassName());
                // Masking lets other flags be set alongside it.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, geri.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }

    @Test
    public void socialButtonsOpenTheirPagesInABrowser() throws Exception {
        MainActivity ana = girisYap();
        // dugme searches the view tree by button text, since these social buttons are found
        // without an id.
        dugme(ana.getWindow().getDecorView(), "Facebook").performClick();
        Intent sayfa = shadowOf(ana).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sayfa.getAction());
        assertEquals("https://www.facebook.com/exampleapp", sayfa.getDataString());

        ana.findViewById(R.id.btnIletisim).performClick();
        Iletisim iletisim = ac(ana, Iletisim.class);
        // The contact screen carries its own social button, found the same way from its own
        // window.
        dugme(iletisim.getWindow().getDecorView(), "Twitter").performClick();
        sayfa = shadowOf(iletisim).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sayfa.getAction());
        assertEquals("https://twitter.com/ExamplePage", sayfa.getDataString());
    }
}
