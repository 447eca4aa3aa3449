/*
 * Loads the how-to-use layout and, on each creation, shows a short toast with a fixed message.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HowToUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        Toast.makeText(HowToUseActivity.this, "This page is too heavy, " +
                "therefore the app has closed", Toast.LENGTH_SHORT).show();
    }
}
