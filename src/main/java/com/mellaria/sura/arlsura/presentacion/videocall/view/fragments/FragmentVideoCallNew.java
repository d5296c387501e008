/*
 * Hosts the video call screen: the user's own camera preview, the remote party's video, the
 * advisor's name, a signal-quality icon and buttons for microphone, camera and hang-up. The root
 * view is stored in MyAplication together with the floating buttons, the signal bar and the
 * preview container, and a repeat onCreateView on the same instance returns that stored view.
 * ActHomeVideoCall pushes in the OpenTok Publisher and Subscriber, the name and the signal icon
 * through the public setters, and the buttons call back into that activity. A touch listener lets
 * the preview container be dragged inside the root layout, keeping its grab offset in shared
 * fields.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.view.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Subscriber;

import java.util.Objects;

public class FragmentVideoCallNew extends Fragment implements View.OnClickListener{

    private View rootLayout;

    /**
     * Start as display pixel sizes and are replaced by the root layout's real size once the first
     * layout pass finishes.
     */
    int widthScreen, heightScreen;

    /**
     * One-element array holding the preview size picked in onCreateView.
     */
    private FrameLayout.LayoutParams layoutParams[];

    /**
     * True while the microphone is published; each tap on the audio button flips it.
     */
    private boolean indicatortoggle = true;
    /**
     * Tracks which camera icon is shown; it flips on every tap of the camera button.
     */
    private boolean indicatorCamera = true;

    // Variable de imagenes de botones
    private ImageView toggleAudio;
    private ImageView swapCamera;

    // Nombre del asesor
    private TextView nameText;

    // Indicador de calidad de señal de video llamada
    private ImageView imgIndicator;

    private FrameLayout mPublisherViewContainer;
    private FrameLayout mSubscriberViewContainer;

    private LinearLayout floatingButtons;

    private FrameLayout imgVideoCall;
    /**
     * Distance from the touch point to the preview's top-left margin, recorded on ACTION_DOWN and
     * reused by every ACTION_MOVE of the same drag.
     */
    private int _xDelta;
    private int _yDelta;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.fragment_video_call_new, container, false);

        // La vista se crea una sola vez y se reutiliza desde la aplicacion; una instancia nueva,
        // sin sus vistas, crea la suya
        if(MyAplication.getInstance().getViewCall() == null || nameText == null) {
            imgIndicator = rootView.findViewById(R.id.imgIndicator);
            nameText = rootView.findViewById(R.id.nameText);
            // Colocamos escuchadores a los botones
            toggleAudio = rootView.findViewById(R.id.toggleAudio);
            toggleAudio.setOnClickListener(this);
            swapCamera = rootView.findViewById(R.id.swapCamera);
            swapCamera.setOnClickListener(this);
            ImageView closeCall = rootView.findViewById(R.id.closeCall);
            closeCall.setOnClickListener(this);
            // Colocamos las vistas al contenedor
            mPublisherViewContainer = rootView.findViewById(R.id.publisher_container);
            mSubscriberViewContainer = rootView.findViewById(R.id.subscriber_container);
            floatingButtons = rootView.findViewById(R.id.floating_buttons);
            LinearLayout signal = rootView.findViewById(R.id.signal);
            // These views are handed to MyAplication so they can be reached without a reference to
            // this fragment.
            MyAplication.getInstance().setFloatingButtons(floatingButtons);
            MyAplication.getInstance().setSignal(signal);
            rootLayout = rootView.findViewById(R.id.view_root);
            imgVideoCall = rootLayout.findViewById(R.id.publisher_container);
            MyAplication.getInstance().setImg(imgVideoCall);

            widthScreen = getResources().getDisplayMetrics().widthPixels;
            heightScreen = getResources().getDisplayMetrics().heightPixels;

            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs once, after the first layout,
                    // when getWidth and getHeight are no longer zero.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    widthScreen = rootLayout.getWidth();
                    heightScreen = rootLayout.getHeight();
                }
            });

            // Chooses the preview size from the display metrics, because the layout listener has
            // not run yet at this point. For example, 720x1520 gives a 150x200 preview, and
            // 1440x2960 gives 400x500.
            layoutParams = new FrameLayout.LayoutParams[]{new FrameLayout.LayoutParams(widthScreen < 1080 ? 150 : 400, heightScreen < 2068 ? 200 : 500)};
            if (imgVideoCall != null) {
                imgVideoCall.setLayoutParams(layoutParams[0]);
                imgVideoCall.setOnTouchListener(new ChoiceTouchListener());
            }
            // Stores this inflated view; the else branch returns it when getViewCall() is set and
            // this instance's views are already bound.
            MyAplication.getInstance().setViewCall(rootView);
            return rootView;
        }else{
            return MyAplication.getInstance().getViewCall();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggleAudio:
                // First tap: the icon switches to mic_off and the activity stops publishing audio;
                // the next tap restores both.
                if (indicatortoggle) {
                    toggleAudio.setImageResource(R.drawable.ic_mic_off);
                    indicatortoggle = false;
                    ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).onSetPublishAudio(false);
                } else {
                    toggleAudio.setImageResource(R.drawable.ic_mic_none);
                    indicatortoggle = true;
                    ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).onSetPublishAudio(true);
                }
                break;
            case R.id.closeCall:
                disconnectSession();
                break;
            case R.id.swapCamera:
                // Only the icon and flag alternate here; the activity is asked to switch cameras
                // on every tap either way.
                if (indicatorCamera) {
                    swapCamera.setImageResource(R.drawable.ic_camera_front);
                    indicatorCamera = false;
                } else {
                    swapCamera.setImageResource(R.drawable.ic_camera_rear);
                    indicatorCamera = true;
                }
                ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).onSetPositionCamera();
                break;
            default:
                Log.i("Info: ", "onClick");
                break;
        }
    }

    /**
     * Hang-up is left to the activity; the error paths below use it as well.
     */
    private void disconnectSession() {
        ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).onFinishCallAcction();
    }

    /**
     * Agrega la vista del manejador de video llamada
     * * @param mPublisher
     * * @param mSession
     */
    public void setVideoCallPublisher(Publisher mPublisher, Session mSession) {
        try {
                // Clears any earlier preview so the container holds only the current publisher's
                // view.
                mPublisherViewContainer.removeAllViews();
                mPublisher.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
                mPublisherViewContainer.addView(mPublisher.getView());
                // Keeps the GL preview surface drawn above the subscriber's video, so the small
                // overlay stays visible.
                if (mPublisher.getView() instanceof GLSurfaceView) {
                    ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
                }
                // Publishing happens only after the view is attached. Any exception in these
                // steps, including containers not yet bound by onCreateView, shows a toast and
                // ends the call.
                mSession.publish(mPublisher);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error mPublisherViewContainer", Toast.LENGTH_LONG).show();
            disconnectSession();
        }
    }

    /**
     * Agrega la vista del sujeto de video llamada
     * * @param mSubscriber
     */
    public void setVideoCallSubscriber(Subscriber mSubscriber) {
        // A null subscriber leaves the current remote video as it is.
        if (mSubscriber != null) {
            try {
                // Replaces the previous remote video, as the publisher setter does, and also ends
                // the call if any step throws.
                mSubscriberViewContainer.removeAllViews();
                mSubscriber.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
                // add the view of mSubscriber to the layout
                mSubscriberViewContainer.addView(mSubscriber.getView());
            }catch (Exception e){
                Toast.makeText(getContext(), "Error mSubscriberViewContainer", Toast.LENGTH_LONG).show();
                disconnectSession();
            }
        }
    }

    /**
     * The name is shown in capitals whatever case it arrives in.
     */
    public void setNameAsesor(String name){
        nameText.setText(name);
        nameText.setAllCaps(true);
    }

    /**
     * The given drawable becomes the indicator's background, not its image.
     */
    public void setIndicatorSignal(int resource){
        imgIndicator.setBackgroundResource(resource);
    }

    // Permite arrastrar la vista del publicador dentro del contenedor
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates are used so the reading does not move with the view being
            // dragged.
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Stores how far the finger is from the view's current margins, so the view
                    // does not jump when the drag starts.
                    FrameLayout.LayoutParams lParams2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - lParams2.leftMargin;
                    _yDelta = Y - lParams2.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // The new margin is the finger position minus that offset, clamped so the view
                    // stays inside the root. With a root width of 1080 and a view width of 400,
                    // the left margin is capped at 680: X=900 with _xDelta=100 gives 790, which
                    // becomes 680.
                    layoutParams.leftMargin = Math.max(0, Math.min(rootLayout.getWidth() - view.getWidth(), X - _xDelta - 10));
                    layoutParams.topMargin = Math.max(0, Math.min(rootLayout.getHeight() - view.getHeight(), Y - _yDelta));
                    // Negative right and bottom margins are set on every move along with the new
                    // left and top.
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            // Returning true consumes every event, so this listener keeps receiving the rest of
            // the gesture after ACTION_DOWN.
            rootLayout.invalidate();
            return true;
        }
    }

}
