/*
 * Tests the suppliers and customers screens by driving them under Robolectric. A supplier is added
 * in a dialog, a product is tied to it through the stock form's supplier spinner, and the
 * supplier's product list must hold only that product. Sales with and without a customer are made
 * and synced. The customers screen then lists only the named customer, whose order shows subtotal,
 * discount and total and opens the order details.
 */
package com.meldato.apps.koretsales;

import static com.meldato.apps.koretsales.CatalogueTest.add;
import static com.meldato.apps.koretsales.CatalogueTest.row;
import static com.meldato.apps.koretsales.ShopServerRule.*;
import static com.meldato.apps.koretsales.ShopsTest.*;
import static com.meldato.apps.koretsales.Shopkeeper.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's suppliers and the products they supply; its customers, their orders and an order's details. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersAndCustomersTest {
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void aSupplierIsAddedAndListsTheProductsBoughtFromIt() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        SuppliersActivity suppliers = tile(main, R.string.dashboard_item_suppliers, SuppliersActivity.class);
        suppliers.findViewById(R.id.add_new_supplier).performClick();
        fill(dialog(), R.id.supplier_name_a, "Dangote Foods");
        fill(dialog(), R.id.supplier_phone_a, "08059876543");
        fill(dialog(), R.id.supplier_address_a, "Apapa, Lagos");
        dialog().findViewById(R.id.btnAddSupplier).performClick();
        ListView list = suppliers.findViewById(R.id.suppliers_list);
        // The supplier list fills asynchronously, so the test waits for its first row.
        await(() -> list.getAdapter().getCount() == 1);

        AddProductActivity add = stockForm(main);
        ((Spinner) add.findViewById(R.id.suppliers)).setSelection(1);
        // next waits for the form to hand over to StocksActivity, which means the save went
        // through.
        next(addStock(add, "Sugar", "20", "", "800", "", false), StocksActivity.class);
        add(main, "Salt", "5", "150", "200", false);

        suppliers = tile(main, R.string.dashboard_item_suppliers, SuppliersActivity.class);
        ((ListView) suppliers.findViewById(R.id.suppliers_list)).performItemClick(null, 0, 0);
        ListView products = next(suppliers, SuppliersProductsActivity.class).findViewById(R.id.products_list);
        // Only Sugar: Salt was added without a supplier.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("Sugar", row(products, 0, R.id.product_name));
    }

    @Test
    public void aCustomersOrdersOpenTheirDetails() {
        MainActivity main = memberWithShop(shop, "Ada Stores");
        add(main, "Rice", "10", "400", "500", false);
        // Three Rice paid 1500 in cash, with a customer name and phone and a discount of 150.
        sellRice(main, 3, R.id.rdbCash, "1500", "Bola Ade", "08051112222", "150");
        sync(main);
        sellRice(main, 1, R.id.rdbCash, "500", "", ""); // a walk-in sale makes no customer
        sync(main);

        CustomersActivity customers = tile(main, R.string.dashboard_item_customers, CustomersActivity.class);
        ListView list = customers.findViewById(R.id.customers_list);
        // Two sales but one customer, because the walk-in sale has no name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bola Ade", row(list, 0, R.id.customer_name));
        list.performItemClick(null, 0, 0);
        CustomersOrdersActivity orders = next(customers, CustomersOrdersActivity.class);
        ListView ordered = orders.findViewById(R.id.customer_orders_list);
        await(() -> ordered.getAdapter().getCount() == 1);
        // 1500 − 150 = 1350. The three cells are joined so that one assert shows them all.
        assertEquals("1500.0 150.0 1350.0", row(ordered, 0, R.id.sub_total) + " " + row(ordered, 0, R.id.discount)
                + " " + row(ordered, 0, R.id.total));
        ordered.performItemClick(null, 0, 0);
        SalesOrderDetailsActivity details = next(orders, SalesOrderDetailsActivity.class);
        // The amount sold is the total after the discount, not the 1500 subtotal.
        assertEquals("N1350.0", text(details, R.id.amount_sold));
        assertEquals("3", text(details, R.id.quantity_sold));
        // The admin member made the sale, so the cashier is the member's own name.
        assertEquals("Okafor Ada", text(details, R.id.cashier));
        assertEquals("Transaction date: " + AppHandler.getDMY(), text(details, R.id.date_pane));
        // One line item, the Rice.
        assertEquals(1, ((ListView) details.findViewById(R.id.items_list)).getAdapter().getCount());
    }
}
