/*
 * Help menu screen with three destinations: support, how-to-use and FAQ. Each destination can be
 * reached by tapping any of three views, and every listener simply starts the matching activity.
 * None of them finishes this screen, so Back returns to the menu.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    TextView howToUse, supportTitle, faqName, supportMain, helpText;

    ImageView helpImage, supportImage, faqImage;

    LinearLayout helpLayout, faqLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Each view is looked up once, before any listener is set on it.
        this.supportImage = findViewById(R.id.support_image);
        this.supportMain = findViewById(R.id.support_name);
        this.supportTitle = findViewById(R.id.hint_support);

        this.helpLayout = findViewById(R.id.help_layout);
        this.helpImage = findViewById(R.id.help_image);
        this.helpText = findViewById(R.id.help_title);

        this.faqName = findViewById(R.id.faq_name);
        this.faqImage = findViewById(R.id.faq_image);
        this.faqLayout = findViewById(R.id.faq_layout);

        // The support hint, the support name and the support image all open SupportActivity.
        this.supportTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, SupportActivity.class));
            }
        });

        this.supportMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, SupportActivity.class));
            }
        });

        this.supportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, SupportActivity.class));
            }
        });

        // The help title, the help image and the help layout all open HowToUseActivity.
        this.helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, HowToUseActivity.class));
            }
        });
        
        this.helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, HowToUseActivity.class));
            }
        });

        this.helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, HowToUseActivity.class));
            }
        });

        // The FAQ layout, the FAQ image and the FAQ name all open FaqActivity.
        this.faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, FaqActivity.class));
            }
        });

        this.faqImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, FaqActivity.class));
            }
        });

        this.faqName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, FaqActivity.class));
            }
        });
    }

}
