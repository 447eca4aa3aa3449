/*
 * Checks that the package's launch intent resolves to the sign-in activity. Started from that
 * intent, the screen shows its phone, PIN and sign-in controls with the loader hidden. Pressing
 * sign-in with both fields empty is refused with a toast, so this test needs no shop server.
 */
package com.meldato.apps.koretsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app starts where its manifest's launcher entry points: the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensSignInWithPhonePinAndButton() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest in the same way a launcher would resolve it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        EditText phone = login.findViewById(R.id.username);
        EditText pin = login.findViewById(R.id.password);
        Button signIn = login.findViewById(R.id.btnSignIn);
        assertTrue(phone.isShown() && pin.isShown() && signIn.isShown());
        assertEquals(View.GONE, login.findViewById(R.id.loaderPane).getVisibility());

        signIn.performClick();
        assertEquals("You must enter your phone number and PIN", ShadowToast.getTextOfLatestToast());
    }
}
