/*
 * Checks when the dashboard hands the phone's push token to the shop server. No token service is
 * reachable under Robolectric, so the token is planted beforehand, straight into Firebase's own
 * preference store, where the app finds it without a fetch. The test shows that signing in alone
 * stores nothing. It then shows that the token arrives once a shop exists and the member signs in
 * again.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Metadata;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The dashboard sends the phone's push token to the shop server once a shop is chosen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The token Firebase fetched earlier on this phone, kept in Firebase's own store, where
     * FirebaseInstanceId.getInstanceId() finds it (there is no Google Play service here to fetch one).
     * FirebaseInstanceId holds that store in a static field, made on an earlier test's application:
     * it is made again on this test's.
     */
    private static void phoneHasToken(String token) throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        Field store = FirebaseInstanceId.class.getDeclaredField("store");
        Constructor<?> newStore = store.getType().getDeclaredConstructor(Context.class);
        // Both the field and the constructor are private, so they must be made accessible before
        // they can be set or called.
        store.setAccessible(true);
        newStore.setAccessible(true);
        // The field is static, hence the null target; building the new store on this test's
        // application lets it read the preferences written below.
        store.set(null, newStore.newInstance(app));
        JsonObject saved = new JsonObject();
        saved.addProperty("token", token);
        saved.addProperty("appVersion", new Metadata(app).getAppVersionCode());
        saved.addProperty("timestamp", System.currentTimeMillis());
        // commit() writes synchronously, so the token is in place before sign-in starts.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + Metadata.getDefaultSenderId(FirebaseApp.getInstance()) + "|*", saved.toString()).commit();
    }

    private static String storedToken() {
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getSharedPreference("storedToken");
    }

    @Test
    public void theTokenIsSentOnceAShopIsChosen() throws Exception {
        phoneHasToken("push-token-1");
        MainActivity main = Shopkeeper.signIn(shop);
        // A fixed 1.5 s pause gives any token upload time to happen, so the empty value asserted
        // below shows that none did.
        long settled = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals("", storedToken());

        Shopkeeper.openShop(main, "Ada Stores", "Retail");
        // A fresh sign-in now finds the newly opened shop, and the awaited token shows it was
        // sent.
        shop.signIn(shop.launch(), Shopkeeper.PHONE, Shopkeeper.PIN);
        await(() -> "push-token-1".equals(storedToken()));
    }
}
