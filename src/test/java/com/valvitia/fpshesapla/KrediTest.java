/*
 * Tests the two ways KrediAl raises a fresh account's 10 credits: a rewarded video, and a Play
 * Billing purchase, including one that is never paid.
 */
package com.valvitia.fpshesapla;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

/** Earning credit with a rewarded video and buying it through Play Billing. */
public class KrediTest extends Uygulama {

    static KrediAl kredial() throws InterruptedException {
        MainActivity ana = girisYap();
        ana.findViewById(R.id.btnKrediAl).performClick();
        return ac(ana, KrediAl.class);
    }

    @Test
    public void rewardedVideoAddsItsRewardToTheCredit() throws Exception {
        KrediAl kredial = kredial();
        TextView kredi = kredial.findViewById(R.id.xkredi);
        // The reward adds 5, so the label goes from 10 to 15, here and on MainActivity's static
        // label.
        kredial.findViewById(R.id.reklamizle).performClick();

        bekle(() -> kredi.getText().toString().equals("15"));
        assertEquals("15", MainActivity.uyekredi.getText().toString());
    }

    @Test
    public void boughtPackageIsConsumedAndAddsItsCredit() throws Exception {
        KrediAl kredial = kredial();
        TextView kredi = kredial.findViewById(R.id.xkredi);
        // Makes the next billing flow end paid; without it each flow ends as cancelled by the
        // user.
        BillingClient.deliverNextPurchase();
        // This package adds 10: 10 becomes 20 here, at home and on the server once consumed.
        kredial.findViewById(R.id.onkredi).performClick();

        bekle(() -> kredi.getText().toString().equals("20"));
        assertEquals("20", MainActivity.uyekredi.getText().toString());
        assertEquals("20", sunucudakiKredi());
    }

    @Test
    public void unpaidPurchaseLeavesTheCreditAsItWas() throws Exception {
        KrediAl kredial = kredial();
        kredial.findViewById(R.id.yuzkredi).performClick();
        // With no deliverNextPurchase the flow ends cancelled; the wait lets that answer arrive
        // before checking that 10 holds on both sides.
        dur();

        assertEquals("10", ((TextView) kredial.findViewById(R.id.xkredi)).getText().toString());
        assertEquals("10", sunucudakiKredi());
    }
}
