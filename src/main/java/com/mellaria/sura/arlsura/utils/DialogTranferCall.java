/*
 * Dialog with no window title whose layout holds a title text, a code field and accept and cancel
 * buttons. The constructor only stores the title. onCreate inflates the layout, finds the views
 * and applies the title, so every view getter returns null until the dialog has been shown. Button
 * listeners can therefore only be attached after onCreate has run, and the setters let callers
 * swap in other views.
 */
package com.mellaria.sura.arlsura.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mellaria.sura.arlsura.R;

public class DialogTranferCall extends Dialog {

    private String title;
    private TextView txtViewTitle;
    private TextView editCode;
    private Button btnAceptar;
    private Button btnCancel;


    public DialogTranferCall( Context context, String title) {
        super ( context );
        this.title = title;
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature ( Window.FEATURE_NO_TITLE );
        super.onCreate ( savedInstanceState );
        setContentView( R.layout.view_dialog_transfer);
        txtViewTitle = findViewById(R.id.title);
        // This has to follow the lookup of txtViewTitle, because setTitle writes to that view.
        setTitle(title);
        editCode = findViewById(R.id.editCode);
        btnAceptar = findViewById(R.id.btnAceptar);
        btnCancel = findViewById(R.id.btnCancel);
    }

    public String getTitle () {
        return title;
    }

    /**
     * This needs onCreate to have run, because txtViewTitle is only found there. A null title
     * hides the view instead of showing empty text.
     */
    public void setTitle (String title) {
        this.title = title;
        if(title==null){
            txtViewTitle.setVisibility(View.GONE);
        }else{
            txtViewTitle.setVisibility(View.VISIBLE);
            txtViewTitle.setText(title);
        }
    }

    public TextView getTitleTextView () {
        return txtViewTitle;
    }

    public void setTitleTextView (TextView textViewTitle) {
        txtViewTitle = textViewTitle;
    }

    public Button getButtonAccept () {
        return btnAceptar;
    }

    public void setButtonAccept (Button buttonAccept) {
        btnAceptar = buttonAccept;
    }

    public Button getBtnCancel ( ) {
        return btnCancel;
    }

    public void setBtnCancel ( Button btnCancel ) {
        this.btnCancel = btnCancel;
    }

    /**
     * The field is typed as TextView, so an EditText in the layout fits it.
     */
    public TextView getEditCode ( ) {
        return editCode;
    }

    public void setEditCode ( TextView editCode ) {
        this.editCode = editCode;
    }

}
