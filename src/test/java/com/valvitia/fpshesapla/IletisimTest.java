/*
 * Tests the contact form reached from home after a fresh sign-in: a long enough message is sent
 * and the form gives way to the success view, while a short one sends nothing.
 */
package com.valvitia.fpshesapla;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/** The contact form. */
public class IletisimTest extends Uygulama {

    static Iletisim iletisim(String mesaj) throws InterruptedException {
        MainActivity ana = girisYap();
        ana.findViewById(R.id.btnIletisim).performClick();
        Iletisim iletisim = ac(ana, Iletisim.class);
        ((EditText) iletisim.findViewById(R.id.mesaj)).setText(mesaj);
        // Sending is asynchronous, so each test waits or lets time pass before checking the views.
        iletisim.findViewById(R.id.btnGonder).performClick();
        return iletisim;
    }

    @Test
    public void messageIsSentAndSuccessShownInPlaceOfTheForm() throws Exception {
        Iletisim iletisim = iletisim("Hesaplama çok işime yaradı.");
        View basarili = iletisim.findViewById(R.id.basarili);
        bekle(() -> basarili.getVisibility() == View.VISIBLE);

        // The message box and send button become INVISIBLE, keeping their space, while the failure
        // view stays GONE.
        assertEquals(View.INVISIBLE, iletisim.findViewById(R.id.mesaj).getVisibility());
        assertEquals(View.INVISIBLE, iletisim.findViewById(R.id.btnGonder).getVisibility());
        assertEquals(View.GONE, iletisim.findViewById(R.id.basarisiz).getVisibility());
    }

    @Test
    public void messageShorterThanSixCharactersSendsNothing() throws Exception {
        // "Kısa." is 5 characters, one under the six the form needs.
        Iletisim iletisim = iletisim("Kısa.");
        dur();

        assertEquals(View.GONE, iletisim.findViewById(R.id.basarili).getVisibility());
        assertEquals(View.GONE, iletisim.findViewById(R.id.basarisiz).getVisibility());
        assertEquals(View.VISIBLE, iletisim.findViewById(R.id.mesaj).getVisibility());
    }
}
