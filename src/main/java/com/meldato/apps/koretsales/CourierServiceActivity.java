/*
 * Shows the current shop's name, read from Config.shop when the screen is created, in the caption,
 * with a button that opens AddCourierServiceActivity.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shop's courier service: from here a new courier job is booked.
 */
public class CourierServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_service);

        TextView captionTextView = findViewById(R.id.courier_caption);
        Button newCourierButton = findViewById(R.id.btnNewCourierService);

        captionTextView.setText("Courier service - " + Config.shop.getName());

        newCourierButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CourierServiceActivity.this, AddCourierServiceActivity.class));
                // finish takes this screen off the back stack, so going back from the booking
                // screen does not return here.
                finish();
            }
        });
    }
}
