/*
 * Provides a JUnit rule that gives each Robolectric test a reset static session and its own
 * running ShopServer, with the app's server property pointed at it. It also provides static
 * helpers that drive screens: launch, register and signIn walk the real activities, and next sets
 * up whatever activity a screen just started. Network replies arrive on the main looper, so await
 * repeatedly idles that looper and checks a condition until it holds or 20 seconds pass. before
 * must finish before any screen is built, because the app reads koretsales.server and Firebase
 * when it starts.
 */
package com.meldato.apps.koretsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.firebase.FirebaseApp;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The app's screens against the shop-server stand-in (stubs/shopserver), for Robolectric tests:
 * {@code @Rule public final ShopServerRule shop = new ShopServerRule();}. Before each test it empties the
 * static session (every Config field, SharedPrefManager and so the preferences), starts ShopServer on
 * 127.0.0.1 at a free port (port()), points koretsales.server at it and initialises FirebaseApp
 * (Robolectric runs no start-up provider); after it, it stops the stand-in. launch() opens the manifest's
 * launcher entry (LoginActivity); register(phone, pin) creates a member (SURNAME FIRSTNAME) through
 * LoginActivity, RegisterActivity and SuccessActivity and returns the LoginActivity it leads to;
 * signIn(login, phone, pin) signs in there and returns the MainActivity dashboard; submitSignIn does the
 * same and returns the LoginActivity with the reply handled (for failures); next(screen, type) sets up the
 * activity a screen started; type(screen, id, text) fills a field; awaitReply(screen) idles the main looper
 * while Volley's threads talk to the stand-in, until the screen's loaderPane hides; await(condition) until
 * any condition holds (20 s at most, then the test fails).
 */
public final class ShopServerRule extends ExternalResource {
    /**
     * The names typed at registration; the dashboard later shows the member as surname, then first
     * name.
     */
    public static final String SURNAME = "Okafor", FIRSTNAME = "Ada";
    private ShopServer server;

    @Override
    protected void before() throws Exception {
        // Static state is cleared first so nothing from an earlier test, such as a signed-in user
        // or a current shop, leaks into this one.
        newProcess();
        // With port 0, ShopServer takes a free port, whose number port() then reports, so parallel
        // or repeated runs do not collide.
        server = new ShopServer(0).start();
        System.setProperty("koretsales.server", "http://127.0.0.1:" + server.getPort());
        // initializeApp throws if a default FirebaseApp already exists, so the instance from an
        // earlier test is removed first.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** The static session as a new process has it (Config's fields, SharedPrefManager); the preferences stay. */
    public static void newProcess() throws Exception {
        // getFields returns only public fields. Each non-final field gets false, 0, "", an empty
        // array, or a new instance from its no-arg constructor. Any other type, such as long,
        // double or a class without that constructor, makes this throw.
        for (Field f : Config.class.getFields()) {
            Class<?> t = f.getType();
            if (Modifier.isFinal(f.getModifiers())) continue;
            f.set(null, t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0)
                    : t == String.class ? "" : t.isArray() ? Array.newInstance(t.getComponentType(), 0)
                    : t.getDeclaredConstructor().newInstance());
        }
        // Nulling the singleton makes the next getInstance build a new manager, while the saved
        // preferences themselves remain.
        Field prefs = SharedPrefManager.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** A restart: these screens finish, the process starts anew (newProcess) and the launcher opens LoginActivity. */
    public LoginActivity restart(Activity... open) throws Exception {
        for (Activity screen : open) screen.finish();
        // Drops intents that earlier screens started but no test consumed, so next() after launch
        // sees only what LoginActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        newProcess();
        return launch();
    }

    @Override
    protected void after() {
        // Clears the property so a later test class without this rule does not reach a stopped
        // server.
        System.clearProperty("koretsales.server");
        server.stop();
    }

    public int port() {
        return server.getPort();
    }

    public LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's real launcher intent, so LoginActivity starts exactly as the home
        // screen would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    public LoginActivity register(String phone, String pin) {
        LoginActivity login = launch();
        login.findViewById(R.id.linkRegister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.surname, SURNAME);
        type(register, R.id.firstname, FIRSTNAME);
        ((RadioButton) register.findViewById(R.id.sexFemale)).setChecked(true);
        type(register, R.id.email, "member" + phone.replaceAll("\\D", "") + "@shop.test");
        type(register, R.id.phone, phone);
        type(register, R.id.login_pin, pin);
        register.findViewById(R.id.btnRegister).performClick();
        // Registration waits for the server's reply, and only after it does SuccessActivity get
        // started.
        awaitReply(register);
        SuccessActivity success = next(register, SuccessActivity.class);
        success.findViewById(R.id.btnSignIn).performClick();
        return next(success, LoginActivity.class);
    }

    /**
     * Returns the same LoginActivity once the reply is handled, so failure tests can inspect
     * toasts and confirm that no screen was started.
     */
    public LoginActivity submitSignIn(LoginActivity login, String phone, String pin) {
        type(login, R.id.username, phone);
        type(login, R.id.password, pin);
        login.findViewById(R.id.btnSignIn).performClick();
        awaitReply(login);
        return login;
    }

    public MainActivity signIn(LoginActivity login, String phone, String pin) {
        return next(submitSignIn(login, phone, pin), MainActivity.class);
    }

    public static <T extends Activity> T next(Activity screen, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken by next() only once.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(screen.getClass().getSimpleName() + " opened no screen", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and first
        // requests are in place when it is returned.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void awaitReply(Activity screen) {
        // Returns once the screen's loading pane is GONE, taken as the sign that the request
        // finished and its reply was handled.
        await(() -> screen.findViewById(R.id.loaderPane).getVisibility() == View.GONE);
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling runs the tasks queued on the main thread, including the network replies
            // delivered there, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked at least once before the deadline test, so a condition that
            // already holds passes even on a slow machine.
            assertTrue("no answer from the shop server stand-in in 20 s", System.currentTimeMillis() < end);
            // Waits 10 ms between rounds so background network threads can make progress without a
            // busy spin.
            LockSupport.parkNanos(10_000_000);
        }
    }
}
