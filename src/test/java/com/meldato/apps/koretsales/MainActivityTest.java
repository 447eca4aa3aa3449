/*
 * Fills the app's preferences with a complete saved session: a shop, a member, a wallet, roles, a
 * user and the stay-logged-in flag. It then starts the sign-in screen, which forwards straight to
 * the dashboard without asking for credentials. The dashboard is built from the intent that
 * sign-in started, and it shows the saved shop and user along with its full tile grid. The
 * teardown blanks the two preferences that trigger the restore.
 */
package com.meldato.apps.koretsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A saved "stay logged in" session: the sign-in screen restores it and opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void signOut() {
        // SharedPrefManager keeps the first Context it is given, so its preferences outlive the test
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveSharedPreference("StayLoggedIn", "");
        prefs.saveSharedPreference("storeData", "");
    }

    @Test
    public void savedSessionOpensTheDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        // Firebase is initialised here, before either activity is started.
        FirebaseApp.initializeApp(app);
        JsonObject shop = new JsonObject();
        for (String key : new String[]{"contact_phone", "email", "address", "shop_type", "business_reg_number",
                "tax_number", "vat_number", "image", "date_added", "default_shop", "country_code"}) {
            // These shop fields hold empty strings; the fields the test checks are set below.
            shop.addProperty(key, "");
        }
        shop.addProperty("shop_id", 3);
        shop.addProperty("name", "Ada Stores");
        shop.addProperty("member_id", 7);
        shop.addProperty("hidden", 0);
        JsonObject member = new JsonObject();
        member.addProperty("member_id", 7);
        for (String key : new String[]{"surname", "firstname", "gender", "phone", "email", "date_registered", "country_code"}) {
            // Each of these member fields holds its own key as its value, and none of them is
            // checked.
            member.addProperty(key, key);
        }
        member.addProperty("plan", "Basic");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("amount", 1500);
        wallet.addProperty("percentage", 40);
        wallet.addProperty("days_left", 18);
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.saveSharedPreference("StayLoggedIn", "true");
        // storeData wraps the single shop in a shops array beside an empty stocks list, which
        // gives the Config.shopsJson size of 1 asserted below.
        prefs.saveSharedPreference("storeData", "{\"stocks\":[],\"shops\":[" + shop + "]}");
        prefs.saveSharedPreference("wallet", wallet.toString());
        prefs.saveSharedPreference("userroles", "[]");
        prefs.saveSharedPreference("user", new User("Ada Okafor", "+2348012345678", "ada@shop.test", "member").toJsonString());
        prefs.saveSharedPreference("subscription", "1");
        prefs.saveSharedPreference("plan", "Basic");
        prefs.saveSharedPreference("shop", shop.toString());
        prefs.saveSharedPreference("usertype", "member");
        prefs.saveSharedPreference("member", new Member(member).toJsonString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The saved session makes sign-in start the dashboard at once, and that start is captured
        // here as its next started activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Config.shopsJson.size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportActionBar());
        assertEquals("Ada Stores", ((TextView) main.findViewById(R.id.shopname)).getText().toString());
        assertEquals("Ada Okafor", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The dashboard's grid offers 15 tiles.
        assertEquals(15, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
