/*
 * Builds and shows a dialog that cannot be cancelled, asking for two ratings: one for the service
 * and one for the application. Each rating has three icons and a comment field. Tapping an icon
 * writes a rating label into that question's text view, tints only that icon, enables Send and
 * animates the icon. Typing in either comment field re-evaluates Send through updateSendButton.
 * Send hands both comments and both labels to Home.View and closes the dialog; the other button
 * only closes it, and dismissDialog also resets the application's stored video-call id.
 * showDialogQualifyCall must run first, because it creates every view and alertDialog.
 */
package com.mellaria.sura.arlsura.presentacion.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;

import java.util.Objects;

public class DialogQualification {

    private static final String TAG = "DialogQualification";
    /**
     * Passed to cleanAndSetText's partner cleanIconColor to choose which icon group is reset: true
     * for the service icons, false for the application icons.
     */
    private static final boolean CLEAN_ICON_SERVICE = true;
    private static final boolean CLEAN_ICON_APPLICATION = false;
    private Context context;
    private View viewDialog;

    private TextView tvServiceQualification;
    private TextView tvApplicationQualification;

    private ImageView ivLowServiceQualificationIcon;
    private ImageView ivMediumServiceQualificationIcon;
    private ImageView ivHighServiceQualificationIcon;
    private EditText edServiceQualification;

    private ImageView ivLowApplicationQualificationIcon;
    private ImageView ivMediumApplicationQualificationIcon;
    private ImageView ivHighApplicationQualificationIcon;
    private EditText edApplicationQualification;

    private TextView tvBtnSendQualification;
    private TextView tvBtnNoSend;
    private AlertDialog alertDialog;
    /**
     * Latches to true once either rating label has text and is never reset, even if
     * showDialogQualifyCall runs again on the same instance.
     */
    private boolean isButtonSendQualificationEnable = false;
    private Home.View viewHome;

    public DialogQualification(Context context, Home.View viewHome) {
        this.context = context;
        this.viewHome = viewHome;
    }

    /**
     * Show dialog with qualification.
     */
    public void showDialogQualifyCall() {
        // Inflated without a parent; setView below attaches it to the dialog.
        viewDialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_qualify_call, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewDialog);
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        builder.setCancelable(false);

        tvServiceQualification = viewDialog.findViewById(R.id.tv_qualify_question_service);
        tvApplicationQualification = viewDialog.findViewById(R.id.tv_qualify_question_application);

        ivLowServiceQualificationIcon = viewDialog.findViewById(R.id.iv_face_bad_question_service);
        ivMediumServiceQualificationIcon = viewDialog.findViewById(R.id.iv_face_normal_question_service);
        ivHighServiceQualificationIcon = viewDialog.findViewById(R.id.iv_face_exellent_question_service);
        edServiceQualification = viewDialog.findViewById(R.id.ed_comment_question_service);

        ivLowApplicationQualificationIcon = viewDialog.findViewById(R.id.iv_face_bad_question_application);
        ivMediumApplicationQualificationIcon = viewDialog.findViewById(R.id.im_face_normal_question_application);
        ivHighApplicationQualificationIcon = viewDialog.findViewById(R.id.iv_face_excellent_question_application);

        edApplicationQualification = viewDialog.findViewById(R.id.ed_comment_question_application);

        tvBtnSendQualification = viewDialog.findViewById(R.id.btn_send_qualification);
        tvBtnNoSend = viewDialog.findViewById(R.id.btn_no_send);

        // Only the enabled state changes here; the text color stays as the layout sets it until
        // enableButtonSendQualification runs.
        tvBtnSendQualification.setEnabled(false);

        // Each watcher passes only its own field's text, so Send is judged on the field just
        // edited. For example, if only the application comment holds "ok" and no rating was
        // chosen, clearing it disables Send even if the service comment has text.
        edApplicationQualification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(s);
            }
        });

        edServiceQualification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(s);
            }
        });

        // On Enter key-down the soft keyboard is hidden. Returning false leaves the event
        // unconsumed, so the EditText still handles the key.
        edApplicationQualification.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm).hideSoftInputFromWindow(viewDialog.getWindowToken(), 0);
                }
                return false;
            }
        });

        // alertDialog is assigned before the listeners are wired, so any button tap can already
        // call dismissDialog.
        alertDialog = builder.create();
        alertDialog.show();

        listenersDialog();
    }

    /**
     * Decides whether send is enabled; it is disabled only when the edited text is blank and no
     * rating was ever chosen.
     */
    private void updateSendButton(Editable s) {

        // The label views have text only after an icon was tapped, because cleanAndSetText fills
        // them; this is how a chosen rating is detected.
        if (!tvServiceQualification.getText().toString().isEmpty() || !tvApplicationQualification.getText().toString().isEmpty()) {
            isButtonSendQualificationEnable = true;
        }

        // Trimming means text made only of whitespace counts as blank.
        if (s.toString().trim().isEmpty() && !isButtonSendQualificationEnable) {
            enableButtonSendQualification(false);
        } else {
            enableButtonSendQualification(true);

        }
    }

    /**
     * The enabled state and the text color always change together, primary when enabled and the
     * field color when disabled.
     */
    private void enableButtonSendQualification(boolean isEnable) {
        tvBtnSendQualification.setEnabled(isEnable);
        if (isEnable) {
            tvBtnSendQualification.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            tvBtnSendQualification.setTextColor(context.getResources().getColor(R.color.text_color_fields));
        }
    }

    private void listenersDialog() {

        // All six icon handlers follow the same steps. They enable Send directly rather than
        // through updateSendButton, so the latched flag is set only on the next text change.
        ivLowServiceQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAndSetText(context.getResources().getString(R.string.low_rating), tvServiceQualification);
                setRatingIconColor(ivLowServiceQualificationIcon, CLEAN_ICON_SERVICE);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Wobble, R.id.iv_face_bad_question_service);
            }
        });

        ivMediumServiceQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAndSetText(context.getResources().getString(R.string.medium_rating), tvServiceQualification);
                setRatingIconColor(ivMediumServiceQualificationIcon, CLEAN_ICON_SERVICE);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Pulse, R.id.iv_face_normal_question_service);

            }
        });

        ivHighServiceQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAndSetText(context.getResources().getString(R.string.high_rating), tvServiceQualification);
                setRatingIconColor(ivHighServiceQualificationIcon, CLEAN_ICON_SERVICE);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Bounce, R.id.iv_face_exellent_question_service);
            }
        });

        ivLowApplicationQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this label uses the app-specific low-rating string; the medium and high
                // application labels reuse the service strings.
                cleanAndSetText(context.getResources().getString(R.string.low_rating_app), tvApplicationQualification);
                setRatingIconColor(ivLowApplicationQualificationIcon, CLEAN_ICON_APPLICATION);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Wobble, R.id.iv_face_bad_question_application);
            }
        });

        ivMediumApplicationQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAndSetText(context.getResources().getString(R.string.medium_rating), tvApplicationQualification);
                setRatingIconColor(ivMediumApplicationQualificationIcon, CLEAN_ICON_APPLICATION);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Pulse, R.id.im_face_normal_question_application);
            }
        });

        ivHighApplicationQualificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAndSetText(context.getResources().getString(R.string.high_rating), tvApplicationQualification);
                setRatingIconColor(ivHighApplicationQualificationIcon, CLEAN_ICON_APPLICATION);
                enableButtonSendQualification(true);
                setAnimation(Techniques.Bounce, R.id.iv_face_excellent_question_application);
            }
        });

        //Listener button that allow send qualification.
        tvBtnSendQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the service comment, the application comment, the service
                // label and the application label; a label is empty when its question got no
                // rating.
                viewHome.sendQualificationData(edServiceQualification.getText().toString(),
                        edApplicationQualification.getText().toString(),
                        tvServiceQualification.getText().toString(),
                        tvApplicationQualification.getText().toString());
                // Dismissing after the hand-off also resets the video-call id (see dismissDialog).
                dismissDialog();
            }
        });

        //Listener button that allow not send qualification.
        tvBtnNoSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Overwrites any earlier label for that question and makes the label visible if the layout hid
     * it.
     */
    private void cleanAndSetText(String texto, TextView textView) {
        textView.setText(texto);
        textView.setVisibility(View.VISIBLE);
    }

    //Set color of rating image.
    private void setRatingIconColor(ImageView imageView, boolean typeRating) {
        // The group is cleared first, so only the newly chosen icon in that question stays tinted.
        cleanIconColor(typeRating);
        imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
    }

    //Clean color of rating images.
    private void cleanIconColor(boolean typeRating) {

        if (typeRating) {
            ivLowServiceQualificationIcon.setColorFilter(null);
            ivMediumServiceQualificationIcon.setColorFilter(null);
            ivHighServiceQualificationIcon.setColorFilter(null);
        } else {
            ivLowApplicationQualificationIcon.setColorFilter(null);
            ivMediumApplicationQualificationIcon.setColorFilter(null);
            ivHighApplicationQualificationIcon.setColorFilter(null);
        }

    }

    //Set an animation on images.
    private void setAnimation(Techniques techniques, int id) {
        // The icon is looked up again by id inside the dialog view rather than taken from the
        // field; the duration is 500 ms.
        YoYo.with(techniques)
                .duration(500)
                .repeat(1)
                .playOn(viewDialog.findViewById(id));
    }

    //Dismiss dialog.
    public void dismissDialog() {
        // Requires showDialogQualifyCall to have run, otherwise alertDialog is null.
        alertDialog.dismiss();
        MyAplication.getInstance().setIdVideoCall("");
    }
}
