/*
 * Shows a modal loading dialog built around one loader layout that is inflated once and reused.
 * Each show call wraps that same view in a fresh AlertDialog. Each show must be followed by hide,
 * which dismisses the dialog and detaches the view so the next show can attach it again. Without
 * that, the view would still belong to the previous dialog.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class AppLoaderDialogBox {

    private Context context;
    private View viewInflated;
    private ViewGroup viewGroup;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    TextView loaderText;
    private RelativeLayout loaderPane;



    //constructors
    public AppLoaderDialogBox(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.viewGroup = viewGroup;
        // Inflated with attachToRoot false so the view has no parent until a dialog adopts it.
        viewInflated = LayoutInflater.from(this.context).inflate(R.layout.loader_layout, this.viewGroup, false);

        loaderText = (TextView) viewInflated.findViewById(R.id.loader_text);
        loaderPane = (RelativeLayout)viewInflated.findViewById(R.id.loader_pane);
    }






    //public method to display loader
    public void show(){
        builder = new AlertDialog.Builder(this.context);
        builder.setView(viewInflated);
        dialog  = builder.create();
        dialog.show();
    }

    //public to display loader with message
    public void show(String message){
        // The text stays on the reused TextView, so later show() calls without a message display
        // it too.
        loaderText.setText(message);
        builder = new AlertDialog.Builder(this.context);
        builder.setView(viewInflated);
        dialog  = builder.create();
        dialog.show();
    }


    //public method to hide loader
    public void hide(){
        // dialog is assigned only in show, so hide must come after a show.
        dialog.dismiss();
        // the next show() hands the same view to a new dialog
        ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
    }



}
