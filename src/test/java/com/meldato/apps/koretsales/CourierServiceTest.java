/*
 * Drives the courier booking flow through the UI: a member with a shop adds a staff member, opens
 * the courier list from the Services menu, fills in a new job and saves it. The first save has
 * every text field filled but no staff member chosen, so it is the staff spinner that makes the
 * app refuse it. The second save, after the staff member is chosen, goes to the shop server and
 * then returns to the courier list.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A courier job, booked from the Services menu's "Courier Service" with the staff member who delivers it. */
@RunWith(RobolectricTestRunner.class)
public class CourierServiceTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void aCourierJobIsBookedWithItsStaffMember() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        StaffTest.addStaff(main, false);
        CourierServiceActivity courier = CatalogueTest.servicesMenu(main, 3, CourierServiceActivity.class);
        assertEquals("Courier service - Ada Stores", text(courier, R.id.courier_caption));
        courier.findViewById(R.id.btnNewCourierService).performClick();
        AddCourierServiceActivity job = next(courier, AddCourierServiceActivity.class);
        type(job, R.id.sender_name, "Ada Stores");
        type(job, R.id.sender_phone, "08031234567");
        type(job, R.id.sender_address, "12 Broad Street, Lagos");
        type(job, R.id.receiver_name, "Bola Ade");
        type(job, R.id.receiver_phone, "08051112222");
        type(job, R.id.receiver_address, "5 Marina, Lagos");
        type(job, R.id.products, "2 bags of rice");
        job.findViewById(R.id.btnAddProducts).performClick();
        // Position 0 of the staff spinner is still selected here, so the job is refused even
        // though every text field is filled.
        assertEquals("You must fill all the fields with asterisks", ShadowToast.getTextOfLatestToast());

        Spinner staff = job.findViewById(R.id.staff);
        // The staff member added earlier is listed at position 1.
        assertEquals("Obi Chika", staff.getAdapter().getItem(1));
        staff.setSelection(1);
        job.findViewById(R.id.btnAddProducts).performClick();
        // The server must reply before the screen moves back to the courier list.
        awaitReply(job);
        next(job, CourierServiceActivity.class);
    }
}
