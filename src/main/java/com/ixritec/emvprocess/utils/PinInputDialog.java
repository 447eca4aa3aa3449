/*
 * Dialog that shows PIN entry progress as a row of asterisks, one per key, with an optional amount
 * line. Callers add a star for each key press, clear the row, and dismiss the dialog through end.
 * The views exist only after onCreate, so setAmount, showStar and clear must be called after the
 * dialog is shown.
 */
package com.ixritec.emvprocess.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixritec.emvprocess.R;

import java.text.NumberFormat;

public class PinInputDialog extends Dialog {
    private Context context;

    public PinInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PinInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private TextView mTv_pinpad;
    private TextView plsInputPin;
    private StringBuilder mStringBuilder;
    private TextView amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inputpin_n5);
        mTv_pinpad = findViewById(R.id.tv_pinpad);
        plsInputPin = findViewById(R.id.input_pin_tip);
        amount = findViewById(R.id.amount);
        // The amount stays hidden unless setAmount later receives a non-empty, non-zero value.
        amount.setVisibility(View.INVISIBLE);
        // The builder holds only asterisks, never the digits entered.
        mStringBuilder = new StringBuilder();

    }

    public void setAmount(String amount) {
        // The all-zero 12-digit amount is treated like no amount, so the line stays hidden.
        if (!TextUtils.isEmpty(amount) && !amount.equals("000000000000")) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumIntegerDigits(1);
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setGroupingUsed(false);
            // The amount is taken in minor units, so "000000001234" becomes 12.34; the default
            // locale may use a comma as the decimal separator.
            amount = numberFormat.format(Double.valueOf(amount) / 100);
            this.amount.setVisibility(View.VISIBLE);
            this.amount.setText(String.format(getContext().getResources().getString(R.string.amount_unit), amount));
        }
    }

    public void showStar() {
        // Each call adds one star, so the row length follows the number of keys pressed.
        mStringBuilder.append("*");
        mTv_pinpad.setText(mStringBuilder.toString());
    }

    public void clear() {
        mStringBuilder.delete(0, mStringBuilder.length());
        mTv_pinpad.setText(mStringBuilder.toString());
    }

    public void end() {
        dismiss();
    }
}
