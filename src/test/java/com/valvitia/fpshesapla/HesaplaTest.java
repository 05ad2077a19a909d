/*
 * Tests the FPS calculation as a chain of screens, each filled from a server list and handing
 * every choice on as intent extras, up to HesaplaSonuc, and what the calculation costs in credit.
 * sonraki walks the chain by picking a spinner entry, pressing next and opening the started
 * screen. adim jumps straight into one step with the intent the step before would send. Further
 * tests cover an interstitial not yet loaded, a failing server on each loading screen, and a
 * credit check where the server's count, not the screen's, decides.
 */
package com.valvitia.fpshesapla;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The FPS calculation, from the home screen to the result, and what credit it takes. */
public class HesaplaTest extends Uygulama {

    static String yazi(Activity ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the adapter, since the spinner is filled only once the server answers, then
     * returns its entries in order.
     */
    static List<Object> liste(Activity ekran, int spinnerId) throws InterruptedException {
        Spinner spinner = ekran.findViewById(spinnerId);
        bekle(() -> spinner.getAdapter() != null);
        List<Object> liste = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            liste.add(spinner.getItemAtPosition(i));
        }
        return liste;
    }

    /** Picks an entry and goes on to the next step, once it has been started. */
    static <T extends Activity> T sonraki(Activity ekran, int spinnerId, String isim, Class<T> sonraki)
            throws InterruptedException {
        sec(ekran, spinnerId, isim);
        ekran.findViewById(R.id.sonraki).performClick();
        // The next screen may start only after asynchronous work, so the looper runs until one
        // appears; peek leaves it for ac to take.
        bekle(() -> shadowOf(ekran).peekNextStartedActivity() != null);
        return ac(ekran, sonraki);
    }

    /** A step as the one before opens it, for a game, card, RAM and CPU chosen before. */
    static <T extends Activity> T adim(Class<T> ekran, String kredi) {
        // Each choice travels as an id extra and a name extra, as the chain sends them, so a step
        // can open without walking the ones before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ekran).putExtra("userkredi", kredi)
                .putExtra("oyun", "4").putExtra("oyunadi", "Cyberpunk 2077")
                .putExtra("ekrankarti", "4").putExtra("ekrankartiadi", "Radeon RX 6700 XT")
                .putExtra("ram", "3").putExtra("ramadi", "16 GB")
                .putExtra("marka", "2").putExtra("markaadi", "AMD")
                .putExtra("model", "5").putExtra("modeladi", "Ryzen 7")
                .putExtra("islemci", "8").putExtra("islemciadi", "Ryzen 7 5800X3D");
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }

    static Cozunurluk cozunurluk(String kredi) {
        return adim(Cozunurluk.class, kredi);
    }

    /** Lets the time pass that an interstitial ad takes to load. */
    static void reklamYuklensin() {
        // Advances the main looper's clock by the ad's load time, so the interstitial counts as
        // loaded before the next press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
    }

    @Test
    public void chainFromHomeHandsOnEveryChoiceAndShowsTheResultAndTheNewCredit() throws Exception {
        MainActivity ana = girisYap();
        ana.findViewById(R.id.fpshesapla).performClick();
        Oyun oyun = ac(ana, Oyun.class);
        EkranKarti ekrankarti = sonraki(oyun, R.id.spOyun, "Cyberpunk 2077", EkranKarti.class);
        Ram ram = sonraki(ekrankarti, R.id.spEkranKarti, "Radeon RX 6700 XT", Ram.class);
        // The ad may load here and again before leaving Cozunurluk, so both screens with an
        // interstitial go on past a loaded ad.
        reklamYuklensin();
        Marka marka = sonraki(ram, R.id.spRam, "16 GB", Marka.class);
        Model model = sonraki(marka, R.id.spIslemciMarka, "AMD", Model.class);
        // The series list depends on the brand chosen before, and the processor list below depends
        // on the series.
        assertEquals(asList("Ryzen 5", "Ryzen 7"), liste(model, R.id.spIslemciSeri));
        Islemci islemci = sonraki(model, R.id.spIslemciSeri, "Ryzen 7", Islemci.class);
        assertEquals(asList("Ryzen 7 5800X3D"), liste(islemci, R.id.spIslemci));
        Cozunurluk cozunurluk = sonraki(islemci, R.id.spIslemci, "Ryzen 7 5800X3D", Cozunurluk.class);
        reklamYuklensin();
        HesaplaSonuc sonuc = sonraki(cozunurluk, R.id.spCozunurluk, "2560x1440", HesaplaSonuc.class);

        // The result screen repeats the name of every choice, in the order made.
        assertEquals(asList("Cyberpunk 2077", "Radeon RX 6700 XT", "16 GB", "AMD", "Ryzen 7", "Ryzen 7 5800X3D", "2560x1440"),
                asList(yazi(sonuc, R.id.geloyun), yazi(sonuc, R.id.gelekrankarti), yazi(sonuc, R.id.gelram),
                        yazi(sonuc, R.id.gelmarka), yazi(sonuc, R.id.gelmodel), yazi(sonuc, R.id.gelislemci),
                        yazi(sonuc, R.id.gelcozunurluk)));
        // The figure expected for exactly these picks; another resolution gives another, as a
        // later test checks.
        assertEquals("49", yazi(sonuc, R.id.sonuc));
        // A calculation takes 5 credits: the fresh account's 10 becomes 5, here and in
        // MainActivity's static label.
        assertEquals("5", yazi(sonuc, R.id.xkredi));
        assertEquals("5", MainActivity.uyekredi.getText().toString());

        // Back from the result goes to the existing home with FLAG_ACTIVITY_CLEAR_TOP, not to the
        // resolution step.
        sonuc.onBackPressed();
        Intent geri = shadowOf(sonuc).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), geri.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, geri.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void nextBeforeTheInterstitialHasLoadedGoesOnWithoutIt() throws Exception {
        girisYap();
        // No reklamYuklensin here, so the interstitial is not loaded when next is pressed, and the
        // step must still open.
        Marka marka = sonraki(adim(Ram.class, "10"), R.id.spRam, "8 GB", Marka.class);
        assertEquals("8 GB", yazi(marka, R.id.gelram));
        HesaplaSonuc sonuc = sonraki(cozunurluk("10"), R.id.spCozunurluk, "1920x1080", HesaplaSonuc.class);
        assertEquals("5", yazi(sonuc, R.id.xkredi));
    }

    /** Each screen that loads from the server, while it is down and while it answers no JSON. */
    @Test
    public void aScreenWhoseServerFailsClosesItsDialogAndSaysSo() throws Exception {
        girisYap();
        // Saved for the finally block; baslat set it before the test, so it is not null.
        String port = System.getProperty("fps.server.port");
        HttpServer bakimda = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bakimda.createContext("/", exchange -> {
            // Status 200 with an HTML body that is not JSON; a length of 0 makes HttpServer send
            // the body chunked.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Bakımdayız</html>".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        bakimda.start();
        try {
            // null runs each screen with no server port set at all; the second value points at the
            // HTML-only server.
            for (String sunucu : asList(null, String.valueOf(bakimda.getAddress().getPort()))) {
                if (sunucu == null) {
                    System.clearProperty("fps.server.port");
                } else {
                    System.setProperty("fps.server.port", sunucu);
                }
                for (Class<? extends Activity> ekran : asList(MainActivity.class, Oyun.class, EkranKarti.class,
                        Ram.class, Marka.class, Model.class, Islemci.class, Cozunurluk.class)) {
                    // Reset so the toast checked below is the one this screen raised.
                    ShadowToast.reset();
                    adim(ekran, "10");
                    // The latest dialog right after setup is this screen's loading dialog, which
                    // must close even though the request failed.
                    Dialog yukleniyor = ShadowDialog.getLatestDialog();
                    bekle(() -> !yukleniyor.isShowing());
                    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sunucu_hatasi),
                            ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            System.setProperty("fps.server.port", port);
            bakimda.stop(0);
        }
    }

    @Test
    public void lessThanFiveCreditsOpensKrediAl() throws Exception {
        girisYap();
        // 4 credits is below the 5 a calculation costs, so next opens KrediAl instead of the
        // result.
        Cozunurluk cozunurluk = cozunurluk("4");
        cozunurluk.findViewById(R.id.sonraki).performClick();

        KrediAl kredial = ac(cozunurluk, KrediAl.class);
        assertEquals("4", yazi(kredial, R.id.xkredi));
        assertTrue(cozunurluk.isFinishing());
    }

    @Test
    public void otherChoicesGiveOtherResultsAndTooLittleCreditCostsNothing() throws Exception {
        girisYap();
        Cozunurluk ilk = cozunurluk("10");
        // The first run spends 5 of the 10; the second, opened with 5, spends the rest, leaving 0
        // on the home label.
        String tamHd = yazi(sonraki(ilk, R.id.spCozunurluk, "1920x1080", HesaplaSonuc.class), R.id.sonuc);
        Cozunurluk ikinci = cozunurluk("5");
        String dortK = yazi(sonraki(ikinci, R.id.spCozunurluk, "3840x2160", HesaplaSonuc.class), R.id.sonuc);
        assertNotEquals(tamHd, dortK);
        assertEquals("0", MainActivity.uyekredi.getText().toString());

        // the screen still shows 5 credits, the server holds none
        Cozunurluk ucuncu = cozunurluk("5");
        // This screen was handed 5 while the server holds 0, so the server's count must turn the
        // press down.
        sec(ucuncu, R.id.spCozunurluk, "1920x1080");
        ucuncu.findViewById(R.id.sonraki).performClick();
        // Gives any request time to finish before checking that nothing started and the server
        // still holds 0.
        dur();
        assertNull(shadowOf(ucuncu).getNextStartedActivity());
        assertEquals("0", sunucudakiKredi());
    }
}
