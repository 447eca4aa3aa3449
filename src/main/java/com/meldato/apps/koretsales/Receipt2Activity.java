/*
 * Only shows the activity_receipt2 layout; it holds no state and sets no listeners.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Receipt2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt2);
    }
}
