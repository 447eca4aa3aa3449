/*
 * Shows the activity_w_pos layout and finds its print button, attaching a click listener whose
 * body is empty, so a tap has no effect in the code here.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class WPosActivity extends AppCompatActivity {

    private Button printButton;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_pos);

        printButton = (Button) findViewById(R.id.btnPrint);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
