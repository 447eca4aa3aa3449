/*
 * Checks registration and sign-in against ShopServer: a correct PIN opens the dashboard with the
 * member's name, 15 tiles and the free-plan notice. A wrong PIN shows the server's error as a
 * toast and leaves LoginActivity open, with no other screen started.
 */
package com.meldato.apps.koretsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new member registers, then signs in with that phone and PIN against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "08031234567", PIN = "4821";

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void newMemberSignsInToTheDashboardOnTheFreePlan() {
        MainActivity main = shop.signIn(shop.register(PHONE, PIN), PHONE, PIN);

        // The name is shown as surname, then first name, taken from ShopServerRule's constants.
        assertEquals("Okafor Ada", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals(15, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
        // the free plan only suggests upgrading: no "Subscription Expired" box
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("You are using free plan. Please upgrade to enjoy more features.",
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void wrongPinShowsTheServersMessageAndStaysOnSignIn() {
        LoginActivity login = shop.submitSignIn(shop.register(PHONE, PIN), PHONE, "1111");

        // The toast puts "Error:" and a line break in front of the server's own message.
        assertEquals("Error:\nIncorrect phone number or PIN.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No intent is waiting, so the failed sign-in started no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
