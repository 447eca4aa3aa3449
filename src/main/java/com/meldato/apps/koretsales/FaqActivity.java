/*
 * Shows a FAQ screen as an accordion. Each of nine question views uses the activity as its click
 * listener, and onClick maps the clicked id to its answer view. showAnswer then hides every answer
 * in answersViews before toggling the chosen one, so after any tap at most one answer is visible.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FaqActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView faqQuestion1, faqQuestion2, faqQuestion3, faqQuestion4,
            faqQuestion5, faqQuestion6, faqQuestion7, faqQuestion8,
            faqQuestion9;
    private TextView faqAnswer1, faqAnswer2, faqAnswer3, faqAnswer4,
            faqAnswer5, faqAnswer6, faqAnswer7, faqAnswer8,
            faqAnswer9;
    /**
     * Holds all nine answers so showAnswer can collapse them together; a new answer must be added
     * here as well as to onClick.
     */
    private TextView[] answersViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        faqQuestion1 = (TextView) findViewById(R.id.faq_question1);
        faqQuestion2 = (TextView) findViewById(R.id.faq_question2);
        faqQuestion3 = (TextView) findViewById(R.id.faq_question3);
        faqQuestion4 = (TextView) findViewById(R.id.faq_question4);
        faqQuestion5 = (TextView) findViewById(R.id.faq_question5);
        faqQuestion6 = (TextView) findViewById(R.id.faq_question6);
        faqQuestion7 = (TextView) findViewById(R.id.faq_question7);
        faqQuestion8 = (TextView) findViewById(R.id.faq_question8);
        faqQuestion9 = (TextView) findViewById(R.id.faq_question9);

        faqAnswer1 = (TextView) findViewById(R.id.faq_answer1);
        faqAnswer2 = (TextView) findViewById(R.id.faq_answer2);
        faqAnswer3 = (TextView) findViewById(R.id.faq_answer3);
        faqAnswer4 = (TextView) findViewById(R.id.faq_answer4);
        faqAnswer5 = (TextView) findViewById(R.id.faq_answer5);
        faqAnswer6 = (TextView) findViewById(R.id.faq_answer6);
        faqAnswer7 = (TextView) findViewById(R.id.faq_answer7);
        faqAnswer8 = (TextView) findViewById(R.id.faq_answer8);
        faqAnswer9 = (TextView) findViewById(R.id.faq_answer9);


        faqQuestion1.setOnClickListener(this);
        faqQuestion2.setOnClickListener(this);
        faqQuestion3.setOnClickListener(this);
        faqQuestion4.setOnClickListener(this);
        faqQuestion5.setOnClickListener(this);
        faqQuestion6.setOnClickListener(this);
        faqQuestion7.setOnClickListener(this);
        faqQuestion8.setOnClickListener(this);
        faqQuestion9.setOnClickListener(this);

        answersViews = new TextView[]{
                faqAnswer1,
                faqAnswer2,
                faqAnswer3,
                faqAnswer4,
                faqAnswer5,
                faqAnswer6,
                faqAnswer7,
                faqAnswer8,
                faqAnswer9
        };
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and change nothing.
        switch(v.getId()){
            case R.id.faq_question1:
                showAnswer(faqAnswer1);
                break;
            case R.id.faq_question2:
                showAnswer(faqAnswer2);
                break;
            case R.id.faq_question3:
                showAnswer(faqAnswer3);
                break;
            case R.id.faq_question4:
                showAnswer(faqAnswer4);
                break;
            case R.id.faq_question5:
                showAnswer(faqAnswer5);
                break;
            case R.id.faq_question6:
                showAnswer(faqAnswer6);
                break;
            case R.id.faq_question7:
                showAnswer(faqAnswer7);
                break;
            case R.id.faq_question8:
                showAnswer(faqAnswer8);
                break;
            case R.id.faq_question9:
                showAnswer(faqAnswer9);
                break;
            default:
                break;
        }
    }

    private void showAnswer(TextView answerView){
        int show;
        // The target state is read before the loop hides everything. Tapping an open answer gives
        // GONE and closes it; tapping a closed one gives VISIBLE.
        show = (answerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Hiding every answer first means that opening answer 5 while answer 3 is shown closes
        // answer 3.
        for (int i=0; i<answersViews.length; i++){
            answersViews[i].setVisibility(View.GONE);
        }
        // Applying the saved state last undoes the loop's hide when the answer was closed, so it
        // stays the only visible one.
        answerView.setVisibility(show);
    }
}
