/*
 * Shows a welcome message built from Config.member's full name and phone, and its one button opens
 * LoginActivity.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Confirms a new member's account and leads on to signing in.
 */
public class SuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        TextView messageTextView = findViewById(R.id.success_message);
        Button signInButton = findViewById(R.id.btnSignIn);

        // Reads Config.member at creation, so it must already hold the new member before this
        // screen starts.
        messageTextView.setText("Welcome " + Config.member.getFullname()
                + ", your account has been created.\nSign in with " + Config.member.getPhone() + " and your PIN.");

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SuccessActivity.this, LoginActivity.class));
                // finish drops this screen, so pressing Back from the sign-in screen does not
                // return to the confirmation.
                finish();
            }
        });
    }
}
