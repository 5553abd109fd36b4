/*
 * Shows a two-button message dialog with the library's custom theme and layout, and leaves each
 * button's action and the back key to a subclass. The constructor stores the texts, onCreate puts
 * them into the views, and run lets the dialog be shown through anything that accepts a Runnable.
 */
package com.TordeVan.SimplyLibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public abstract class SimplyDialog extends Dialog implements Runnable {
    private String mButton1Text = null;
    private String mButton2Text = null;
    private String mMessage = null;

    public SimplyDialog(Context context, String button1Text, String button2Text, String msg) {
        super(context, R.style.CustomDialogTheme);

        mButton1Text = button1Text;
        mButton2Text = button2Text;
        mMessage = msg;
    }

    /**
     * Dismisses first and then calls the handler, so the handler runs with the dialog already
     * closing and can open another dialog.
     */
    private class Button1Listener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            dismiss();
            onButton1Click();
        }
    }

    private class Button2Listener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            dismiss();
            onButton2Click();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simply_dialog);

        // set up text
        TextView gameResult = (TextView)findViewById(R.id.Text);
        // The texts are applied when the dialog is first created, so changing the fields after
        // that would not update the views.
        gameResult.setText(mMessage);

        // set up button 1
        TextView button1 = (TextView)findViewById(R.id.button1);
        button1.setText(mButton1Text);
        button1.setOnClickListener(new Button1Listener());

        // set up button2
        TextView button2 = (TextView)findViewById(R.id.button2);
        button2.setText(mButton2Text);
        button2.setOnClickListener(new Button2Listener());
    }

    // override this method to process button1 click
    public abstract void onButton1Click();

    // override this method to process button2 click
    public abstract void onButton2Click();

    //override this method to process onBackPressed
    public abstract void onBackPressed();

    //implements the Runnable method
    @Override
    public void run() {
        // show has to run on the UI thread, so this Runnable can be posted there, for example
        // through runOnUiThread.
        show();
    }
}
