/*
 * Drives the staff screens under Robolectric against the server that ShopServerRule runs. addStaff
 * fills the add dialog and waits until the list grows by one row. staffMenu opens a row's action
 * menu. forResult and returned stand in for the framework's result handoff between a screen and
 * one it started for a result. Sales staff and managers sign in through shop.restart and then
 * shop.signIn with STAFF_PHONE and STAFF_PIN. The role that results is read from the toolbar menu,
 * the visibility of the add buttons, refusal toasts and the static Config flags.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.CatalogueTest.add;
import static com.meldato.apps.koretsales.CatalogueTest.row;
import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A shop's staff: add, edit, assign roles, delete, view a member's sales; a staff member signs in. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    /**
     * addStaff types these as the new member's phone and PIN, and the sign-in tests use them
     * again, so both uses must agree.
     */
    static final String STAFF_PHONE = "08061234567", STAFF_PIN = "2468";

    /**
     * A new rule per test, so each test begins with its own server state.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** Adds a staff member (Obi Chika) to the current shop through StaffActivity's dialog. */
    static StaffActivity addStaff(MainActivity main, boolean manager) {
        // Opens the dashboard's staff tile and adds the member with the default surname.
        return addStaff(tile(main, R.string.dashboard_item_staff, StaffActivity.class), "Obi", STAFF_PHONE, manager);
    }

    private static StaffActivity addStaff(StaffActivity staff, String surname, String phone, boolean manager) {
        // The count is taken before the dialog opens, so the wait below passes only once exactly
        // one more row shows.
        int count = staff.<ListView>findViewById(R.id.staff_list).getAdapter().getCount();
        staff.findViewById(R.id.add_new_staff).performClick();
        fill(dialog(), R.id.surname_a, surname);
        fill(dialog(), R.id.firstname_a, "Chika");
        ((RadioButton) dialog().findViewById(R.id.genderMale)).setChecked(true);
        fill(dialog(), R.id.staff_phone_a, phone);
        fill(dialog(), R.id.staff_email_a, "chika@shop.test");
        fill(dialog(), R.id.staff_address_a, "3 Allen Avenue, Ikeja");
        fill(dialog(), R.id.staff_pin_a, STAFF_PIN);
        ((RadioButton) dialog().findViewById(manager ? R.id.staff_type_manager : R.id.staff_type_sales)).setChecked(true);
        // Saving is asynchronous, so the row appears only after the await below.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = staff.findViewById(R.id.staff_list);
        await(() -> list.getAdapter().getCount() == count + 1);
        return staff;
    }

    /** The dashboard menu's Warehouse item. */
    private static MenuItem warehouse(MainActivity main) {
        // Runs pending main-thread work first, so the menu reflects the signed-in role before its
        // item is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_warehouse);
    }

    /** A shop with Rice in stock and a sales staff member, who has signed in. */
    private static MainActivity salesStaffSignedIn(ShopServerRule shop) throws Exception {
        // The admin builds a shop with Rice in stock and adds a sales member. The restart then
        // clears the session, so signIn lands on the staff member's dashboard.
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Rice", "10", "400", "500", false);
        addStaff(main, false);
        return shop.signIn(shop.restart(main), STAFF_PHONE, STAFF_PIN);
    }

    /** Picks an action of a staff row's menu: 0 view, 1 edit, 2 delete, 3 assign roles. */
    private static void staffMenu(StaffActivity staff, int action) {
        ((ListView) staff.findViewById(R.id.staff_list)).performItemClick(null, 0, 0);
        // pick chooses from the list that the row click opened, by the index in the comment above.
        pick(action);
    }

    /** Sets up the screen a screen started for its result, and hands the result back when it finishes. */
    private static <T extends Activity> T forResult(Activity screen, Class<T> type) {
        // Peek leaves the start queued, so returned can later take that same intent with getNext.
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Builds the real screen from the captured intent, so it sees the same extras the app
        // sent.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Waits until the started screen finishes, then removes its queued start and delivers its
     * result code and data to the caller. Each forResult needs exactly one returned, in that
     * order, or later peeks see the wrong start.
     */
    private static void returned(Activity screen, Activity from) {
        await(from::isFinishing);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void staffIsAddedEditedGivenRolesAndDeleted() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        StaffActivity staff = addStaff(main, false);
        ListView list = staff.findViewById(R.id.staff_list);

        staffMenu(staff, 1);
        EditStaffActivity edit = forResult(staff, EditStaffActivity.class);
        type(edit, R.id.staff_address_a, "9 Awolowo Road, Ikoyi");
        edit.findViewById(R.id.btnSave).performClick();
        returned(staff, edit);
        // The list reloads on the result, so row 0 now shows the edited address.
        assertEquals("9 Awolowo Road, Ikoyi", row(list, 0, R.id.staff_address));

        staffMenu(staff, 3);
        AssignRolesActivity roles = forResult(staff, AssignRolesActivity.class);
        LinearLayout boxes = roles.findViewById(R.id.roles_layout);
        // Eight role checkboxes. Toggling 0 and 3 and leaving 1 alone is checked again after
        // reopening.
        assertEquals(8, boxes.getChildCount());
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(3).performClick();
        roles.findViewById(R.id.assign_button).performClick();
        returned(staff, roles);
        staffMenu(staff, 3);
        // A second roles screen shows the roles the server saved, not the ones just clicked.
        boxes = forResult(staff, AssignRolesActivity.class).findViewById(R.id.roles_layout);
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked() && ((CheckBox) boxes.getChildAt(3)).isChecked());
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked());
        // This second roles screen is never returned, so its queued start is dropped here to keep
        // later peeks in step.
        shadowOf(staff).getNextStartedActivityForResult();

        // a second staff member; both go, one after the other (each delete shows the loader again)
        addStaff(staff, "Eze", "08069998888", true);
        // Deletes run twice, leaving 1 row and then 0.
        for (int left = 1; left >= 0; left--) {
            staffMenu(staff, 2);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Copied into a local the lambda can capture, because the loop variable changes.
            int count = left;
            await(() -> list.getAdapter().getCount() == count);
        }
    }

    @Test
    public void aSalesStaffMemberSignsInToTheirShopWithoutTheManagersControls() throws Exception {
        MainActivity staff = salesStaffSignedIn(shop);
        // The dashboard shows the signed-in staff member's name, not the admin's.
        assertEquals("Obi Chika", text(staff, R.id.user_name));
        assertEquals("Ada Stores", text(staff, R.id.shopname));
        // Sales staff get no Warehouse menu item.
        assertFalse(warehouse(staff).isVisible());

        StocksActivity stocks = tile(staff, R.string.dashboard_item_stocks, StocksActivity.class);
        assertEquals(View.GONE, stocks.findViewById(R.id.add_new_product).getVisibility());
        ((ListView) stocks.findViewById(R.id.stock_list)).performItemClick(null, 0, 0);
        // Tapping a stock row is refused with a toast instead of opening the stock.
        assertEquals("You don't have privilege to manage stock", ShadowToast.getTextOfLatestToast());
        MyShopsActivity shops = tile(staff, R.string.dashboard_item_shop, MyShopsActivity.class);
        assertEquals(View.GONE, shops.findViewById(R.id.add_new_shop).getVisibility());
        StaffActivity team = tile(staff, R.string.dashboard_item_staff, StaffActivity.class);
        assertEquals(View.GONE, team.findViewById(R.id.add_new_staff).getVisibility());
        // Action 2 (delete) is refused for sales staff even though the list is shown.
        staffMenu(team, 2);
        assertEquals("You don't have enough privilege to perform this operation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManagerSignsInWithTheManagersControls() throws Exception {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        addStaff(main, true);
        // The manager signs in after the restart, with the same credentials that addStaff set.
        MainActivity manager = shop.signIn(shop.restart(main), STAFF_PHONE, STAFF_PIN);
        assertTrue(warehouse(manager).isVisible());
        // stay signed in: the restored session is the manager's, not an admin's
        tile(manager, R.string.dashboard_item_settings, SettingsActivity.class).findViewById(R.id.stay_loggedin).performClick();
        manager = next(shop.restart(manager), MainActivity.class);
        assertEquals("Obi Chika", text(manager, R.id.user_name));
        // The restored session must set the static flags to manager and not admin.
        assertTrue(Config.isManager && !Config.isAdmin);
        assertTrue(warehouse(manager).isVisible());
        StocksActivity stocks = tile(manager, R.string.dashboard_item_stocks, StocksActivity.class);
        assertEquals(View.VISIBLE, stocks.findViewById(R.id.add_new_product).getVisibility());
        // a manager may not change their own record
        staffMenu(tile(manager, R.string.dashboard_item_staff, StaffActivity.class), 1);
        assertEquals("You don't have enough privilege to perform this operation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaffMembersSalesShowInTheirDetails() throws Exception {
        MainActivity staff = salesStaffSignedIn(shop);
        // Two Rice at 500 paid in cash as 1000, with no customer name or phone. sync uploads it so
        // the admin can see it.
        sellRice(staff, 2, R.id.rdbCash, "1000", "", "");
        sync(staff);

        // Back as the admin, with Shopkeeper's credentials.
        MainActivity main = shop.signIn(shop.restart(staff), PHONE, PIN);
        StaffActivity team = tile(main, R.string.dashboard_item_staff, StaffActivity.class);
        staffMenu(team, 0);
        StaffDetailsActivity details = next(team, StaffDetailsActivity.class);
        assertEquals("Obi Chika(Male)", text(details, R.id.staff_name));
        RecyclerView sales = details.findViewById(R.id.report_item_list);
        await(() -> sales.getAdapter().getItemCount() == 1);
        // RecyclerView creates no view holders under Robolectric until it is measured and laid
        // out. The 480 by 800 box leaves room for row 0.
        sales.measure(0, 0);
        sales.layout(0, 0, 480, 800);
        sales.findViewHolderForAdapterPosition(0).itemView.performClick();
        SalesOrderDetailsActivity order = next(details, SalesOrderDetailsActivity.class);
        // 2 × 500 = 1000, shown with an N prefix and one decimal place.
        assertEquals("N1000.0", text(order, R.id.amount_sold));
        assertEquals("Obi Chika", text(order, R.id.cashier));
    }
}
