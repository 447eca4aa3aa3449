/*
 * Reusable single-line text prompt. The constructor inflates text_input_layout once and keeps its
 * EditText, and each show() wraps that same view in a new AlertDialog with OK and Cancel. OK
 * copies the field's text into inputText, notifies the listener, then dismisses, so a listener
 * should call getInputText() inside onInputCaptured. Cancel dismisses and leaves inputText
 * unchanged. hide() needs show() to have run first, because dialog is null until then.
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

public class InputDialogBox {
    private Context context;
    private View viewInflated;
    private String inputText = "";
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private RelativeLayout loaderPane;

    /**
     * The same EditText is reused across shows and is never cleared here, so earlier input is
     * still there on the next show.
     */
    EditText inputEditText;

    /**
     * The listener may be null. OK checks for that before calling it.
     */
    public OnInputCapturedEventListener mListener;

    public InputDialogBox(Context context, ViewGroup parent){
        this.context = context;

        viewInflated = LayoutInflater.from(this.context).inflate(R.layout.text_input_layout, parent, false);
        inputEditText = (EditText) viewInflated.findViewById(R.id.txtInput);
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * Each call builds a new dialog around the same view. Calling it again while a dialog is shown
     * would move that view out of the dialog already shown.
     */
    public void show(String title, String hint){
        inputEditText.setHint(hint);
        builder = new AlertDialog.Builder(this.context);

        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                inputText = inputEditText.getText().toString();
                if ( mListener!= null ) {
                    mListener.onInputCaptured();
                }
                hide();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                hide();
            }
        });

        // A view can have only one parent, so the view is detached from the previous dialog before
        // setView. Without this, showing again would throw.
        if (viewInflated.getParent() != null) {
            ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
        }
        builder.setView(viewInflated);

        dialog = builder.create();
        dialog.show();
    }

    public void hide(){
        dialog.dismiss();
    }

    public void setInputOkayEventListener(OnInputCapturedEventListener listener) {
        this.mListener = listener;
    }

    public interface  OnInputCapturedEventListener{
        void onInputCaptured();
    }
}
