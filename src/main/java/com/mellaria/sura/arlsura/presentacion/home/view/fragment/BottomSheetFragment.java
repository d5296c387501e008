/*
 * Shows a modal bottom sheet with three actions on an appointment picked elsewhere: start a video
 * call, delete it or reassign it. Each button forwards its action to the BottomSheetListener given
 * through setContextBottom and then closes the sheet, so that setter must be called before the
 * sheet is shown; onCreate closes any sheet created without one. On Android O and later the dialog
 * window also gets a layered background that paints the strip below the display height white.
 */
package com.mellaria.sura.arlsura.presentacion.home.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.BottomSheetListener;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Receives the chosen action; it lives only in this instance, so a re-created fragment starts
     * with null.
     */
    private BottomSheetListener listener;

    public BottomSheetFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet restored after a configuration change has lost its listener and the chosen
        // appointment, so it is closed instead of offering actions that can't run.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.modal_bottom_sheet, container, false);
        Button btnDelete = v.findViewById(R.id.bottom_sheet_delete);
        Button btnReassign = v.findViewById(R.id.bottom_sheet_reasign);
        Button btnstartVideoCall = v.findViewById(R.id.btn_sheet_start_videocall);

        // Each of the three handlers forwards one action to the listener and then dismisses the
        // sheet, whatever the listener does.
        btnstartVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.starVideoCall();
                dismiss();
            }
        });
        //Eliminar cita
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteAppointment();
                dismiss();
            }
        });
//Reasignar cita
        btnReassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ReAssignAppointment();
                dismiss();
            }
        });

        return v;
    }


    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window styling method is marked for API level O and is only called from that level
        // on, so older devices keep the default dialog window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setWhiteNavigationBar(dialog);
        }
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setWhiteNavigationBar(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();
        // getWindow() can return null, in which case nothing is styled.
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // No colour is set on this first layer, so it adds no fill over the window; only the
            // second layer is painted.
            GradientDrawable dimDrawable = new GradientDrawable();
            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);
            Drawable[] layers = {dimDrawable, navigationBarDrawable};
            LayerDrawable windowBackground = new LayerDrawable(layers);
            // Insets the white layer from the top by the full display height, so it starts below
            // the reported screen area. For example, with heightPixels of 1920 the white fill
            // begins at y=1920, under the navigation bar.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);
            window.setBackgroundDrawable(windowBackground);
            window.setStatusBarColor(Color.parseColor("#F2F2F2"));

        }
    }


    //listener that receives the actions chosen in the sheet
    public void setContextBottom(BottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


}
