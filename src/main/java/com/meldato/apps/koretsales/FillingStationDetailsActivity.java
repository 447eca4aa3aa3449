/*
 * Shows one station's name, phone and location and, for each of fuel, kerosene, diesel and gas,
 * the quantity left, the unit price and the dispenser count. Every value comes from
 * Config.fillingStation, which FillingStationAdapter sets just before starting this screen. The
 * fs_id extra in the intent is not read, so Config.fillingStation must be set before this activity
 * starts. The screen is filled once in onCreate and does not refresh while it stays open.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FillingStationDetailsActivity extends AppCompatActivity {
    private TextView fsTextView;
    private TextView phoneTextView;
    private TextView locationTextView;
    private TextView fuelLeftTextView;
    private TextView fuelPriceTextView;
    private TextView fuelDispensersTextView;
    private TextView keroseneLeftTextView;
    private TextView kerosenePriceTextView;
    private TextView keroseneDispensersTextView;
    private TextView dieselLeftTextView;
    private TextView dieselPriceTextView;
    private TextView dieselDispensersTextView;
    private TextView gasLeftTextView;
    private TextView gasPriceTextView;
    private TextView gasDispensersTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_station_details);

        // The views are looked up after setContentView, because findViewById searches the layout
        // that call installed. An id missing from that layout gives null, and the setText calls
        // below then throw.
        fsTextView = (TextView)findViewById(R.id.fs_name);
        phoneTextView = (TextView)findViewById(R.id.fs_phone);
        locationTextView = (TextView)findViewById(R.id.fs_location);
        fuelLeftTextView = (TextView)findViewById(R.id.fuel_left);
        fuelPriceTextView = (TextView)findViewById(R.id.fuel_price);
        fuelDispensersTextView = (TextView)findViewById(R.id.fuel_dispensers);
        keroseneLeftTextView = (TextView)findViewById(R.id.kerosene_left);
        kerosenePriceTextView = (TextView)findViewById(R.id.kerosene_price);
        keroseneDispensersTextView = (TextView)findViewById(R.id.kerosene_dispensers);
        dieselLeftTextView = (TextView)findViewById(R.id.diesel_left);
        dieselPriceTextView = (TextView)findViewById(R.id.diesel_price);
        dieselDispensersTextView = (TextView)findViewById(R.id.diesel_dispensers);
        gasLeftTextView = (TextView)findViewById(R.id.gas_left);
        gasPriceTextView = (TextView)findViewById(R.id.gas_price);
        gasDispensersTextView = (TextView)findViewById(R.id.gas_dispensers);


        // Config.fillingStation must be non-null here; the first getter call throws otherwise.
        fsTextView.setText(Config.fillingStation.getName());
        phoneTextView.setText(Config.fillingStation.getPhone());
        locationTextView.setText(Config.fillingStation.getLocation());

        // The doubles are joined with Java's default number formatting, so 1500 litres shows as
        // "Quantity Left: 1500.0", a price of 145.5 as "Price per Litre: N145.5", and values of
        // ten million or more switch to exponent form, such as 1.2E7.
        fuelLeftTextView.setText("Quantity Left: " + Config.fillingStation.getFuelQuantity());
        fuelPriceTextView.setText("Price per Litre: N" + Config.fillingStation.getFuelPrice());
        fuelDispensersTextView.setText("Dispensers: " + Config.fillingStation.getFuelDispensers());

        keroseneLeftTextView.setText("Quantity Left: " + Config.fillingStation.getKeroseneQuantity());
        kerosenePriceTextView.setText("Price per Litre: N" + Config.fillingStation.getKerosenePrice());
        keroseneDispensersTextView.setText("Dispensers: " + Config.fillingStation.getKeroseneDispensers());

        dieselLeftTextView.setText("Quantity Left: " + Config.fillingStation.getDieselQuantity());
        dieselPriceTextView.setText("Price per Litre: N" + Config.fillingStation.getDieselPrice());
        dieselDispensersTextView.setText("Dispensers: " + Config.fillingStation.getDieselDispensers());

        gasLeftTextView.setText("Quantity Left: " + Config.fillingStation.getGasQuantity());
        // Gas is labelled per kg while the other three products say per Litre; the number itself
        // is gasPrice as stored, with no conversion.
        gasPriceTextView.setText("Price per kg: N" + Config.fillingStation.getGasPrice());
        gasDispensersTextView.setText("Dispensers: " + Config.fillingStation.getGasDispensers());


    }
}
