/*
 * Launches the app's entry screen through ShopServerRule, then walks its view tree from the decor
 * view. For each visible TextView it prints the text, or the hint in brackets when the text is
 * empty, along with the koretsales.server property the rule set.
 */
package com.meldato.apps.koretsales;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README, "Start the app"): the shop-server stand-in on 127.0.0.1, koretsales.server pointing
 * at it, and the manifest's launcher entry opened under Robolectric, which prints what the screen shows. Not a
 * test (surefire's default names leave it out of mvn -B test): mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void start() {
        Activity screen = shop.launch();
        StringBuilder shown = new StringBuilder();
        // The decor view is the window's root, so the walk covers the whole screen, toolbar
        // included.
        describe(screen.getWindow().getDecorView(), shown);
        System.out.println("KoretSales, shop server stand-in at " + System.getProperty("koretsales.server") + ": "
                + screen.getClass().getSimpleName() + " shows" + shown);
    }

    private static void describe(View view, StringBuilder shown) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is skipped in one
        // step.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append("\n  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // The instanceof test sits in the loop condition, so a view with no children runs zero
        // iterations without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
