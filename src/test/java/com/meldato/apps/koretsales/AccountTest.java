/*
 * Walks a registered member through session handling in the sales app under Robolectric, against
 * the shop server that ShopServerRule provides for each test. The helpers staySignedIn and logOut
 * drive the Settings screen. asksToSignIn checks that a restart landed on a login screen that
 * forwarded nowhere. Each test chains activities: a click starts the next screen, and next or
 * restart turns that into a live activity, so the order of clicks is the order of screens.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member's account after registering: stay signed in, log out, forgot PIN, change PIN. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private static SettingsActivity staySignedIn(MainActivity main) {
        SettingsActivity settings = tile(main, R.string.dashboard_item_settings, SettingsActivity.class);
        // The returned Settings screen is still open, so callers can restart or log out from it.
        settings.findViewById(R.id.stay_loggedin).performClick();
        return settings;
    }

    /** The sign-in screen, left open: no saved session took the user on. */
    private static LoginActivity asksToSignIn(LoginActivity login) {
        // No started activity means the login screen stayed put instead of passing a restored
        // session on to the dashboard.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.btnSignIn).isShown());
        return login;
    }

    @Test
    public void aSignInWithStaySignedInIsRestoredAtTheNextStart() throws Exception {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        SettingsActivity settings = staySignedIn(main);
        // Logging out from the menu after stay signed in was set; the restart below checks that
        // the logout cleared the saved session.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // logged out from the menu: the next start asks to sign in
        LoginActivity login = asksToSignIn(shop.restart(main, settings));

        main = shop.signIn(login, PHONE, PIN);
        // Only a fresh sign-in separates this restart from the one that asked to sign in, so the
        // restored dashboard comes from the session just opened.
        MainActivity restored = next(shop.restart(main), MainActivity.class);
        assertEquals("Ada Stores", text(restored, R.id.shopname));
        assertEquals("Okafor Ada", text(restored, R.id.user_name));
        // Config's fields are static, so they show what the restored start loaded: admin rights,
        // one shop and eight roles.
        assertTrue(Config.isAdmin);
        assertEquals(1, Config.shopsJson.size());
        assertEquals(8, Config.rolesJson.size());
    }

    @Test
    public void logoutFromSettingsSticks() throws Exception {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        SettingsActivity settings = staySignedIn(main);
        // logout_layout here and logout_title below are two separate controls, and each one logs
        // out.
        LoginActivity login = asksToSignIn(logOut(settings, R.id.logout_layout));

        // signing in again keeps the new session open; a restart after logging out asks again
        MainActivity again = shop.signIn(login, PHONE, PIN);
        // This session's dashboard stays open, unlike the quitting one that logOut builds.
        assertTrue(!again.isFinishing());
        logOut(tile(again, R.string.dashboard_item_settings, SettingsActivity.class), R.id.logout_title);
        asksToSignIn(shop.restart(again));
    }

    private static LoginActivity logOut(SettingsActivity settings, int control) {
        // The click logs out and starts a dashboard, which is then created only so it can launch
        // the login screen.
        settings.findViewById(control).performClick();
        // the dashboard it opens finishes in onCreate: on a device it is neither started nor resumed
        MainActivity quitting = Robolectric.buildActivity(MainActivity.class,
                shadowOf(settings).getNextStartedActivity()).create().get();
        return next(quitting, LoginActivity.class);
    }

    @Test
    public void forgotPinSendsAResetToARegisteredEmailOnly() {
        LoginActivity login = shop.register(PHONE, PIN);
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        TextView status = forgot.findViewById(R.id.loader_text);

        // An address with no account gets a status beginning No account, and the reset button
        // stays usable for another try.
        type(forgot, R.id.email, "nobody@shop.test");
        forgot.findViewById(R.id.btnReset).performClick();
        // await polls because the server answers the reset asynchronously.
        await(() -> status.getText().toString().startsWith("No account"));
        type(forgot, R.id.email, "member08031234567@shop.test");
        forgot.findViewById(R.id.btnReset).performClick();
        await(() -> status.getText().toString().equals("Successful, please check your mail"));
        // Once the reset has been sent, the button is hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.btnReset).getVisibility());
    }

    @Test
    public void changedPinIsTheOneThatSignsIn() throws Exception {
        MainActivity main = signIn(shop);
        SettingsActivity settings = tile(main, R.string.dashboard_item_settings, SettingsActivity.class);
        settings.findViewById(R.id.edit_pin_button).performClick();
        AlertDialog dialog = dialog();
        fill(dialog, R.id.current_pin, PIN);
        fill(dialog, R.id.new_access_pin, "7390");
        // The confirmation differs from the new PIN by one digit; the toast is checked at once
        // without awaiting, so the mismatch is reported before any reply arrives.
        fill(dialog, R.id.confirm_access_pin, "7391");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("New PINs do not match.", ShadowToast.getTextOfLatestToast());

        fill(dialog, R.id.current_pin, "1111");
        // The new PINs now match, so only the server's check of the wrong current PIN can fail.
        fill(dialog, R.id.confirm_access_pin, "7390");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so contains never throws while
        // polling.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("The old PIN is not correct."));
        fill(dialog, R.id.current_pin, PIN);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Access Pin changed successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // After a restart the old PIN must be rejected and 7390 accepted.
        LoginActivity login = shop.restart(main, settings);
        shop.submitSignIn(login, PHONE, PIN);
        assertEquals("Error:\nIncorrect phone number or PIN.", ShadowToast.getTextOfLatestToast());
        shop.signIn(login, PHONE, "7390");
    }
}
