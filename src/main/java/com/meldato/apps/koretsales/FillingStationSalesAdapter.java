/*
 * Lists filling station sales in a RecyclerView and lets each row print a receipt for its sale.
 * onBindViewHolder fills in the order code and total, and shows one sub-row per product (fuel,
 * diesel, kerosene, gas) only when that product's quantity is above zero. Each ViewHolder wires
 * its print button once. The button rebuilds the same product lines as text and then picks an
 * output from Config.defaultPrinter: the SmartPosPrinter path when the interface is "Internal
 * Printer", otherwise a Bluetooth printer when one is named. The adapter keeps the caller's list
 * by reference, so rows match the list only if the caller notifies the adapter of changes.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class FillingStationSalesAdapter extends RecyclerView.Adapter<FillingStationSalesAdapter.ViewHolder> {
    /**
     * The print listeners use this context for the logo resource, for toasts and to build
     * PrinterHandler.
     */
    Context context;
    AlertDialog.Builder builder;
    LayoutInflater layoutInflater;
    View listItem;
    int quantity;

    /**
     * The constructor replaces this initial empty list with the caller's reference. It does not
     * copy the list.
     */
    private ArrayList<FillingStationSale> listdata = new ArrayList<FillingStationSale>();

    /**
     * listdata must be non-null, because getItemCount calls size() on it.
     */
    public FillingStationSalesAdapter(Context context, ArrayList<FillingStationSale> listdata) {
        this.listdata = listdata;
        this.context = context;
    }


    @Override
    public FillingStationSalesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row the parent's layout params.
        listItem = layoutInflater.inflate(R.layout.custom_fs_sales_record_list, parent, false);
        com.meldato.apps.koretsales.FillingStationSalesAdapter.ViewHolder viewHolder = new com.meldato.apps.koretsales.FillingStationSalesAdapter.ViewHolder(listItem);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(com.meldato.apps.koretsales.FillingStationSalesAdapter.ViewHolder holder, int position) {

        // position is always in the range 0 to getItemCount() - 1, so the get is within bounds.
        FillingStationSale fillingStationSale = listdata.get(position);
        holder.orderCodeView.setText(fillingStationSale.getOrderCode());
        holder.totalAmountView.setText("N" + fillingStationSale.getAmount());

        // Every product block sets visibility in both branches because rows are recycled. For
        // example, a holder that last showed 20 litres of fuel, rebound to a sale with fuel 0,
        // must hide the fuel row, or it would keep showing the old line.
        if (fillingStationSale.getFuel() > 0) {
            holder.fuelLayout.setVisibility(View.VISIBLE);
            // The row reads as "Fuel - <litres> litres x <unit cost>", and the amount appears
            // separately with an "N" prefix.
            holder.fuelDetailsView.setText("Fuel - " + fillingStationSale.getFuel() + " litres x " + fillingStationSale.getFuelUnitCost());
            holder.fuelAmountView.setText("N" + fillingStationSale.getFuelAmount());
        } else {
            holder.fuelLayout.setVisibility(View.GONE);
        }

        if (fillingStationSale.getDiesel() > 0) {
            holder.dieselLayout.setVisibility(View.VISIBLE);
            holder.dieselDetailsView.setText("Diesel - " + fillingStationSale.getDiesel() + " litres x " + fillingStationSale.getDieselUnitCost());
            holder.dieselAmountView.setText("N" + fillingStationSale.getDieselAmount());
        } else {
            holder.dieselLayout.setVisibility(View.GONE);
        }

        if (fillingStationSale.getKerosene() > 0) {
            holder.keroseneLayout.setVisibility(View.VISIBLE);
            holder.keroseneDetailsView.setText("Kerosene - " + fillingStationSale.getKerosene() + " litres x " + fillingStationSale.getKeroseneUnitCost());
            holder.keroseneAmountView.setText("N" + fillingStationSale.getKeroseneAmount());
        } else {
            holder.keroseneLayout.setVisibility(View.GONE);
        }

        if (fillingStationSale.getGas() > 0) {
            holder.gasLayout.setVisibility(View.VISIBLE);
            // Gas is shown in kg, unlike the three liquids, which are shown in litres.
            holder.gasDetailsView.setText("Gas - " + fillingStationSale.getGas() + " kg x " + fillingStationSale.getGasUnitCost());
            holder.gasAmountView.setText("N" + fillingStationSale.getGasAmount());
        } else {
            holder.gasLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * This is a non-static inner class, so its click listener can read the enclosing adapter's
     * listdata and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once per inflated row and then reused on every bind.
         */
        public TextView orderCodeView, totalAmountView, fuelDetailsView, fuelAmountView, dieselDetailsView,
                dieselAmountView, keroseneDetailsView, keroseneAmountView, gasDetailsView, gasAmountView;

        public RelativeLayout fuelLayout, dieselLayout, keroseneLayout, gasLayout;

        public ImageButton printButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.orderCodeView = (TextView) itemView.findViewById(R.id.sales_order_code);
            this.totalAmountView = (TextView) itemView.findViewById(R.id.total_sales);
            this.printButton = (ImageButton) itemView.findViewById(R.id.print_icon);


            this.fuelDetailsView = (TextView) itemView.findViewById(R.id.fuel_details);
            this.fuelAmountView = (TextView) itemView.findViewById(R.id.fuel_amount);

            this.dieselDetailsView = (TextView) itemView.findViewById(R.id.diesel_details);
            this.dieselAmountView = (TextView) itemView.findViewById(R.id.diesel_amount);

            this.keroseneDetailsView = (TextView) itemView.findViewById(R.id.kerosene_details);
            this.keroseneAmountView = (TextView) itemView.findViewById(R.id.kerosene_amount);

            this.gasDetailsView = (TextView) itemView.findViewById(R.id.gas_details);
            this.gasAmountView = (TextView) itemView.findViewById(R.id.gas_amount);

            this.fuelLayout = (RelativeLayout) itemView.findViewById(R.id.fuel_layout);
            this.dieselLayout = (RelativeLayout) itemView.findViewById(R.id.diesel_layout);
            this.keroseneLayout = (RelativeLayout) itemView.findViewById(R.id.kerosene_layout);
            this.gasLayout = (RelativeLayout) itemView.findViewById(R.id.gas_layout);


            // The listener is attached once per holder, not on every bind, so it has to find its
            // sale at click time.
            this.printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sale is taken from the holder's current adapter position, so a recycled
                    // holder prints the sale it is showing now.
                    FillingStationSale fillingStationSale = listdata.get(getAdapterPosition());

                    // amount stays 0 unless one of the printer branches below sets it.
                    double amount = 0;
                    String printSales = "";
                    String customer = "";

                    // printSales repeats the quantity, pump price and amount of each product with
                    // a quantity above zero, each block ending in a separator line. It stays empty
                    // when every quantity is zero.
                    if (fillingStationSale.getFuel() > 0) {
                        printSales += "Fuel: " + fillingStationSale.getFuel() + " litres\n"
                                + "Pump price: " + fillingStationSale.getFuelUnitCost() + "\n"
                                + "Total amount: N" + fillingStationSale.getFuelAmount()
                                + "\n________________________________\n";
                    }

                    if (fillingStationSale.getDiesel() > 0) {
                        printSales += "Diesel: " + fillingStationSale.getDiesel() + " litres\n"
                                + "Pump price: " + fillingStationSale.getDieselUnitCost() + "\n"
                                + "Total amount: N" + fillingStationSale.getDieselAmount()
                                + "\n________________________________\n";
                    }

                    if (fillingStationSale.getKerosene() > 0) {
                        printSales += "Kerosene: " + fillingStationSale.getKerosene() + " litres\n"
                                + "Pump price: " + fillingStationSale.getKeroseneUnitCost() + "\n"
                                + "Total amount: N" + fillingStationSale.getKeroseneAmount()
                                + "\n________________________________\n";
                    }

                    if (fillingStationSale.getGas() > 0) {
                        printSales += "Gas: " + fillingStationSale.getGas() + " KG\n"
                                + "Pump price: " + fillingStationSale.getGasUnitCost() + "\n"
                                + "Total amount: N" + fillingStationSale.getGasAmount()
                                + "\n________________________________\n";
                    }


                    // The internal printer is checked first. Bluetooth is tried only when the
                    // interface is different. If neither applies, nothing is printed and no
                    // message appears.
                    if (Config.defaultPrinter.getIinterface().equals("Internal Printer")) //Smart POS printing
                    {
                        amount = fillingStationSale.getAmount();
                        String str, str2;
                        // The internal receipt header uses Config.fillingStation's name and phone.
                        str = "\n" + Config.fillingStation.getName() + "\n"
                                + Config.fillingStation.getPhone() + "\n";
                        str2 = "Order Code: " + fillingStationSale.getOrderCode();
                        // customer is the trimmed name, a space, then the trimmed phone. When both
                        // are empty it is just " ", which trims to empty, so the receipt leaves
                        // out the Customer line.
                        customer = fillingStationSale.getCustomer().trim() + ' ' + fillingStationSale.getCustomerPhone().trim();


                        String printReceipt = "";
                        // The receipt order is: header, order code, purchased items, product
                        // blocks, payment method, a fixed discount of 0.0, total, cashier,
                        // optional customer, date.
                        printReceipt += str
                                + str2
                                + "\nPURCHASED ITEMS\n"
                                + "________________________________\n"
                                + printSales
                                + "\nPAYMENT APPROVED\n"
                                + "Payment Method: " + fillingStationSale.getPaymentMethod() + "\n"
                                + "Discount: 0.0\n"
                                + "Total Sales Amount: " + amount + "\n"
                                + "Cashier: " + Config.user.getName()
                                + ((customer.trim().length() > 0) ? ("\nCustomer: " + customer) : "")
                                + "\nTrans. Date: " + AppHandler.getDMY()
                                + "\n-------------------------------\n";


                        // When isCanPrint() is false, the user sees a toast and nothing is sent to
                        // the printer.
                        SmartPosPrinter smartPosPrinter = new SmartPosPrinter();
                        if (smartPosPrinter.isCanPrint()) {
                            // Content is handed over in order: logo, receipt text, a barcode of
                            // the order code, and a closing rule. Only then is print() called.
                            Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.koretsalelogo);
                            smartPosPrinter.printPhoto(myBitmap);
                            smartPosPrinter.printString(printReceipt);
                            smartPosPrinter.printBarcode(fillingStationSale.getOrderCode());
                            String exit = " \n\n-------------------------------\n";
                            smartPosPrinter.printString(exit);

                            // start the printer running
                            smartPosPrinter.print();

                        } else {

                            Toast.makeText(context, "Could not print using SmartPos", Toast.LENGTH_LONG).show();

                        }
                    } else if (!Config.defaultPrinter.getBluetoohPrinter().isEmpty()) //Bluetooth Printing
                    {
                        // The Bluetooth receipt is a list of Printable parts. Each part has its
                        // bytes, an alignment command and a boolean that is true for the centred
                        // headings.
                        ArrayList<Printable> printables = new ArrayList<Printable>();

                        String str, str2;
                        // This header takes Config.shop's name and contact phone, whereas the
                        // internal path uses Config.fillingStation.
                        str = "\n" + Config.shop.getName() + "\n"
                                + Config.shop.getContactPhone() + "\n";
                        str2 = "Order Code: " + fillingStationSale.getOrderCode();

                        // String.getBytes() with no argument encodes using the platform default
                        // charset.
                        printables.add(new Printable(str.getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                        printables.add(new Printable(str2.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                        printables.add(new Printable("\nPURCHASED ITEMS".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                        printables.add(new Printable(printSales.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                        printables.add(new Printable("\nPAYMENT APPROVED\n".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));


                        PrinterHandler printerHandler = new PrinterHandler(FillingStationSalesAdapter.this.context);
                        customer = fillingStationSale.getCustomer().trim() + ' ' + fillingStationSale.getCustomerPhone().trim();

                        // The footer parts are added only once a device is found. Otherwise a
                        // toast reports that no Bluetooth printer was found.
                        if (printerHandler.FindBluetoothDevice()) {

                            try {
                                amount = fillingStationSale.getAmount();

                                // The footer has the same lines as the internal receipt, plus
                                // three extra trailing newlines.
                                String str4 = "Payment Method: " + fillingStationSale.getPaymentMethod() + "\n"
                                        + "Discount: 0.0\n"
                                        + "Total Sales Amount: " + amount + "\n"
                                        + "Cashier: " + Config.user.getName()
                                        + ((customer.trim().length() > 0) ? ("\nCustomer: " + customer) : "")
                                        + "\nTrans. Date: " + AppHandler.getDMY()
                                        + "\n-------------------------------\n\n\n";

                                printables.add(new Printable(str4.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                                printables.add(new Printable("\n\n\n".getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));

                                // The steps run in order: connect, send all parts, disconnect. An
                                // IOException from any of them goes straight to the toast showing
                                // its message, and the steps after it are skipped.
                                printerHandler.openBluetoothPrinter();
                                printerHandler.printBytes(printables);
                                printerHandler.disconnectBT();

                            } catch (IOException e) {
                                Toast.makeText(FillingStationSalesAdapter.this.context, e.getMessage(), Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(FillingStationSalesAdapter.this.context, "Bluetooth Printer not found", Toast.LENGTH_LONG).show();
                        }


                    }


                }
            });
        }


    }

}
