/*
 * Wraps one layout, inflated once in the constructor, in an AlertDialog that can be shown again
 * and again. Each show call builds a new builder and dialog around the same view. Before that, it
 * detaches the view from any dialog it was in before. The loader variant sets the text first and
 * adds no button. hide dismisses whichever dialog was created last.
 */
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meldato.apps.koretsales.R;

public class InputDialog {
    private Context context;
    private View viewInflated;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    EditText quantityEditText;
    TextView loaderText;
    private RelativeLayout loaderPane;

    public InputDialog(Context context, ViewGroup viewGroup){
        this.context = context;
        // Inflated with attachToRoot false, so the view has no parent until a dialog takes it.
        viewInflated = LayoutInflater.from(this.context).inflate(R.layout.quantity_layout, viewGroup, false);
        loaderText = viewInflated.findViewById(R.id.loader_text);
        loaderPane = viewInflated.findViewById(R.id.loader_pane);
    }

    public void show(){
         builder = new AlertDialog.Builder(context);
        // A view can have only one parent, so reusing it after an earlier show would throw
        // IllegalStateException unless it is removed from the old dialog first.
        if (viewInflated.getParent() != null) {
            ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
        }
        builder.setView(viewInflated);
        // The listener does nothing; AlertDialog's own button handling still dismisses the dialog
        // on OK.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Unlike show(), this variant adds no button, so it stays up until hide is called or it is
     * cancelled.
     */
    public void show(String loaderString){
        loaderText.setText(loaderString);
        if (viewInflated.getParent() != null) {
            ((ViewGroup) viewInflated.getParent()).removeView(viewInflated);
        }
        builder = new AlertDialog.Builder(context);

        builder.setView(viewInflated);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * dialog is only assigned by a show method, so hide must follow at least one show call.
     */
    public void hide(){
        dialog.dismiss();
    }
}
