/*
 * Integer prompt built on the same pattern as the text prompt, using quantity_layout. show(title)
 * adds OK and Cancel. OK parses the field with AppHandler.toInt, stores the result in quantity,
 * calls onInputOkay and dismisses. show() without a title adds no buttons, so it displays the
 * field but never updates quantity. Both overloads reuse the one inflated view and detach it from
 * any earlier dialog first.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

public class InputQuantityDialogBox {
    private Context context;
    private View viewInflated;
    /**
     * quantity starts at 0 and changes only on OK or through setQuantity.
     */
    private int quantity = 0;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private RelativeLayout loaderPane;

    EditText quantityEditText;

    public OnInputOkayEventListener mListener;

    public InputQuantityDialogBox(Context context, ViewGroup parent){
        this.context = context;

        viewInflated = LayoutInflater.from(this.context).inflate(R.layout.quantity_layout, parent, false);
        quantityEditText = (EditText) viewInflated.findViewById(R.id.txtQuantity);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * No buttons are set here, so this dialog never writes quantity. It closes through hide() or
     * the dialog's own dismissal.
     */
    public void show(){
        builder = new AlertDialog.Builder(this.context);

        if (viewInflated.getParent() != null) {
            ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
        }
        builder.setView(viewInflated);
        dialog = builder.create();
        dialog.show();
    }

    public void show(String title){
        builder = new AlertDialog.Builder(this.context);

        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Whatever AppHandler.toInt returns for the field text becomes quantity before the
                // listener is called.
                quantity = AppHandler.toInt(quantityEditText.getText().toString());
                if ( mListener!= null ) {
                    mListener.onInputOkay();
                }
                hide();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                hide();
            }
        });

        if (viewInflated.getParent() != null) {
            ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
        }
        builder.setView(viewInflated);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * dialog is null until one of the show overloads has run.
     */
    public void hide(){
        dialog.dismiss();
    }

    public void setInputOkayEventListener(OnInputOkayEventListener listener) {
        this.mListener = listener;
    }

    public interface  OnInputOkayEventListener{
        void onInputOkay();
    }
}
