/*
 * Checks the member's shop list end to end: a shop is edited through EditShopActivity, and another
 * is chosen as default and stays the default after a simulated restart. It also deletes the
 * current shop and checks that the dashboard switches to the shop that is left. Each action goes
 * through the row menu in MyShopsActivity and a confirmation dialog. Afterwards the dashboard's
 * shop name is read again after onResume, because the dashboard reads the current shop only when
 * it resumes.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A member's shops: create, edit, set the default and delete, from the dashboard against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** Picks a row's action from the shop menu: 0 edit, 1 delete, 2 set as default; a confirmation is accepted. */
    private static void shopMenu(MyShopsActivity shops, int row, int action) {
        ((ListView) shops.findViewById(R.id.shops_list)).performItemClick(null, row, row);
        pick(action);
        // Only delete and set-as-default ask for confirmation, so only those press the dialog's
        // positive button; edit opens its screen directly.
        if (action > 0) dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The dialog last shown (the app's are androidx AlertDialogs). */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void fill(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String shopName(MainActivity main) {
        // The dashboard shows the current shop only after it resumes, so onResume runs before the
        // label is read.
        main.onResume();
        return text(main, R.id.shopname);
    }

    @Test
    public void createThenEditAShop() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        assertEquals("Ada Stores", shopName(main));

        MyShopsActivity shops = tile(main, R.string.dashboard_item_shop, MyShopsActivity.class);
        shopMenu(shops, 0, 0);
        EditShopActivity edit = next(shops, EditShopActivity.class);
        // The edit form is filled from the stored shop, so the address typed by openShop appears
        // here.
        assertEquals("12 Broad Street, Lagos", text(edit, R.id.business_address));
        type(edit, R.id.shop_name, "Ada Superstores");
        edit.findViewById(R.id.btnSaveShop).performClick();
        awaitReply(edit);
        // Saving returns to a new MyShopsActivity, and its list shows the single shop under its
        // new name.
        ListView list = next(edit, MyShopsActivity.class).findViewById(R.id.shops_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ada Superstores", ((Shop) list.getAdapter().getItem(0)).getName());
        assertEquals("Ada Superstores", shopName(main));
    }

    @Test
    public void theChosenDefaultShopSurvivesARestart() throws Exception {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        openShop(main, "Ada Annex", "Supermarket");
        // The shop added last becomes the current one, so the dashboard first shows the annex.
        assertEquals("Ada Annex", shopName(main));
        SettingsActivity settings = tile(main, R.string.dashboard_item_settings, SettingsActivity.class);
        // Turning on stay-logged-in means LoginActivity opens the dashboard by itself after the
        // restart.
        settings.findViewById(R.id.stay_loggedin).performClick();

        MyShopsActivity shops = tile(main, R.string.dashboard_item_shop, MyShopsActivity.class);
        shopMenu(shops, 0, 2);
        // The list screen finishes once the server accepts the new default.
        await(shops::isFinishing);
        assertEquals("Ada Stores", shopName(main));

        // After the restart only the saved preferences remain, so the default shop and the shop
        // list must come back from the server.
        MainActivity restarted = next(shop.restart(main, settings), MainActivity.class);
        assertEquals("Ada Stores", text(restarted, R.id.shopname));
        assertEquals(2, Config.shopsJson.size());
    }

    @Test
    public void deletingTheCurrentShopMovesToTheNext() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        openShop(main, "Ada Annex", "Supermarket");
        MyShopsActivity shops = tile(main, R.string.dashboard_item_shop, MyShopsActivity.class);
        // Deletes the second row, and the list screen finishes once the server replies.
        shopMenu(shops, 1, 1);
        await(shops::isFinishing);
        ListView list = next(shops, MyShopsActivity.class).findViewById(R.id.shops_list);
        assertEquals(1, list.getAdapter().getCount());
        // With one shop left, the dashboard falls back to it.
        assertEquals("Ada Stores", shopName(main));
    }
}
