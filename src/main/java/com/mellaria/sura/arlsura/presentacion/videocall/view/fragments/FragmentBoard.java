/*
 * Runs the shared whiteboard of a video call. It sizes a PaintView to the screen minus the tool
 * palette, adds it to the layout, and wires the pencil, eraser, zoom, color and image buttons to
 * it. Strokes and received image URLs can be drawn through the public methods, or left in the
 * application singleton, from which atachPaint replays whichever is pending once the view exists.
 * A picked image is decoded, drawn locally, encoded as base64 PNG and uploaded with Retrofit. The
 * URL the server returns is then broadcast to the session as an "image" signal, and received URLs
 * are loaded with Glide and replace the board contents.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.view.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.BaseSignal;
import com.mellaria.sura.arlsura.model.PointBoard;
import com.mellaria.sura.arlsura.model.ResponseUploadImage;
import com.mellaria.sura.arlsura.model.Stroke;
import com.mellaria.sura.arlsura.model.UploadImage;
import com.mellaria.sura.arlsura.model.UrlImageUploaded;
import com.mellaria.sura.arlsura.utils.Constants;
import com.mellaria.sura.arlsura.utils.PaintView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBoard extends Fragment implements View.OnClickListener {

    private Button buttonGreen, buttonDark, buttonRed, buttonYellow;
    private ImageView imageViewSwitchPencil, imageViewSwitchZoom, imageViewSwitchErase, imageViewcontrolSlidingPaneTools, imageViewControlSelectColors, imageViewUploadImage;
    /**
     * True while the tool palette is shown. It flips only when a slide animation ends, so a tap
     * during an animation starts the same slide again.
     */
    private Boolean isVisibleTools = true;
    private LinearLayout toolPalet, paletColors;
    private RelativeLayout contentBoardDrawing;
    private PaintView paintView;
    /**
     * Measured size of the tool palette, filled after layout in onActivityCreated; the width is
     * subtracted from the screen width when sizing the board.
     */
    private int widthToolColors, heightToolColors;
    /**
     * Used both as the signal type passed to sendSignal and as the type field inside the signal
     * body.
     */
    private static final String SIGNAL_TYPE_IMAGE = "image";
    private ServiceRestApp serviceRestApp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmento_pizarra, container, false);
        // The board view is created here but only added to the layout in atachPaint, once the
        // palette has been measured.
        paintView = new PaintView(getActivity(), MyAplication.getInstance().getSession());
        contentBoardDrawing = view.findViewById(R.id.contenedorPizarraDrawing);
        buttonGreen = view.findViewById(R.id.button_green);
        buttonDark = view.findViewById(R.id.button_black);
        buttonRed = view.findViewById(R.id.button_red);
        buttonYellow = view.findViewById(R.id.button_yellow);
        imageViewSwitchPencil = view.findViewById(R.id.imgSwitchPencil);
        imageViewSwitchErase = view.findViewById(R.id.imgSwitchErase);
        imageViewSwitchZoom = view.findViewById(R.id.imgSwitchZoom);
        imageViewcontrolSlidingPaneTools = view.findViewById(R.id.controlSlidingToolColors);
        imageViewControlSelectColors = view.findViewById(R.id.imgPaletColors);
        toolPalet = view.findViewById(R.id.toolPalet);
        LinearLayout layout = view.findViewById(R.id.paleteTools);
        paletColors = view.findViewById(R.id.contentColors);
        imageViewUploadImage = view.findViewById(R.id.imgUploadImage);
        serviceRestApp = MyAplication.getInstance().getServiceRestApp();
        addListeners();
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // post defers the work until the palette has been laid out, because getWidth and getHeight
        // return 0 before then and atachPaint depends on the measured width.
        toolPalet.post(new Runnable() {
            @Override
            public void run() {
                widthToolColors = toolPalet.getWidth();
                heightToolColors = toolPalet.getHeight();
                // create canvas appropiate size to device
                atachPaint();
            }
        });
    }

    private void addListeners() {
        imageViewcontrolSlidingPaneTools.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showOrHideTools();
            }
        });
        imageViewControlSelectColors.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showOrHideContentColors();
            }
        });
        // Pencil mode always resets the color to black, whatever color was picked last.
        imageViewSwitchPencil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setZoom(false);
                paintView.setColorLocal(Constants.BLACK);
                paintView.setPencil(true);
                paintView.setZooming(false);
            }
        });
        // Erasing reuses pencil mode with the color set to white.
        imageViewSwitchErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setZoom(false);
                paintView.setColorLocal(Constants.WHITE);
                paintView.setPencil(true);
                paintView.setZooming(false);
            }
        });

        // Zoom mode turns pencil drawing off while both zoom flags are on.
        imageViewSwitchZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setSizeErase();
                paintView.setZoom(true);
                paintView.setPencil(false);
                paintView.setZooming(true);
            }
        });

        imageViewUploadImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGalery();
            }
        });

        // Each color button selects its color and returns to pencil mode. It also toggles the
        // color panel, which closes it when it was opened to make the choice.
        buttonGreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setColorLocal(Constants.GREEN);
                paintView.setZoom(false);
                paintView.setPencil(true);
                showOrHideContentColors();
            }
        });

        buttonDark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setColorLocal(Constants.BLACK);
                paintView.setZoom(false);
                paintView.setPencil(true);
                showOrHideContentColors();
            }
        });
        buttonRed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setColorLocal(Constants.RED);
                paintView.setZoom(false);
                paintView.setPencil(true);
                showOrHideContentColors();
            }
        });
        buttonYellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.setColorLocal(Constants.YELLOW);
                paintView.setZoom(false);
                paintView.setPencil(true);
                showOrHideContentColors();
            }
        });
    }

    /**
     * Toggles between GONE and VISIBLE; a panel in any other state, such as INVISIBLE, is treated
     * as shown and becomes GONE.
     */
    private void showOrHideContentColors() {
        if (paletColors.getVisibility() == View.GONE) {
            paletColors.setVisibility(View.VISIBLE);
        } else {
            paletColors.setVisibility(View.GONE);
        }
    }

    /**
     * The visible board is the screen size less the palette width, and less a fixed 250 px in
     * height: a 1080x1920 screen with a 120 px palette gives a 960x1670 view. The drawing canvas
     * itself is always initialised at 1200x1500. The view size is stored in the singleton, where
     * the image-drawing paths read it, so it is set before the pending image, stroke and received
     * URL are replayed, in that order.
     */
    private void atachPaint() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        int realWidth = width - widthToolColors;
        int realHeight = height - 250;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
        paintView.setLayoutParams(params);
        contentBoardDrawing.addView(paintView);
        paintView.initCanvas(1200, 1500);
        MyAplication.getInstance().setWidthCanvas(realWidth);
        MyAplication.getInstance().setHeigthCanvas(realHeight);
        validateThatImageWasUpload();
        validateWasSignalTypeStrokeWasReceived();
        if (MyAplication.getInstance().getUrlImageUploaded() != null) {
            showImageReceived(MyAplication.getInstance().getUrlImageUploaded());
            // Cleared after use so the same image is not loaded again the next time the board is
            // attached.
            MyAplication.getInstance().setUrlImageUploaded(null);
        }
    }

    /**
     * Parses the stroke's point list, through its toString, as a JSON array of PointBoard and
     * replays it through the paint view's signal methods. With drawColor false the current color
     * is kept. Strokes with fewer than 3 points are dropped: a 2-point stroke returns before
     * initialSignal. The first point starts the path and is then fed again as the first received
     * point.
     */
    public void drawStroke(Stroke stroke, boolean drawColor) {
        if (drawColor) {
            paintView.setColor(stroke.getColor());
        }
        // Drawing is switched on even if the local user is in zoom mode.
        paintView.setPencil(true);
        Type listType = new TypeToken<ArrayList<PointBoard>>() {
        }.getType();
        List<PointBoard> points = new Gson().fromJson(stroke.getStrokeList().toString(), listType);
        if (points.size() < 3) {
            return;
        }
        paintView.initialSignal(points.get(0).getX(), points.get(0).getY());
        for (PointBoard pointSignal : points) {
            paintView.recivedSignal(pointSignal.getX(), pointSignal.getY());
        }
        paintView.finishSignal();
    }

    /**
     * Opens the system document picker for any MIME type; request code 2 must match the check in
     * onActivityResult. Documents that are not images fail later when decoded and are only logged.
     */
    public void openGalery() {
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(i, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen picture is drawn on the board and uploaded, then shared by its URL.
        if (requestCode == 2 && resultCode == android.app.Activity.RESULT_OK) {
            // The URI is stored in the singleton first because validateThatImageWasUpload reads it
            // from there, the same path atachPaint uses for a pending image.
            MyAplication.getInstance().setUriImageUpload(data.getData().toString());
            validateThatImageWasUpload();
        }
    }

    /**
     * Slides the palette from its current left offset to x = 40 when hiding (200 ms), or to x =
     * -40 when showing (300 ms). When the animation ends, layout moves the palette's left edge 22
     * px right to hide or 22 px left to show, with the other edges kept, and the flag flips. The
     * AnimationSet is installed as the layout animation, while the translation itself is started
     * directly.
     */
    private void showOrHideTools() {
        if (isVisibleTools) {
            AnimationSet s = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(toolPalet.getLeft(), 40, 0, 0);
            trans.setRepeatCount(0);//-1 = infinite repeat
            trans.setDuration(200);
            s.addAnimation(trans);

            LayoutAnimationController controller = new LayoutAnimationController(s, 0.25f);
            toolPalet.setLayoutAnimation(controller);
            toolPalet.startAnimation(trans);

            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toolPalet.layout(toolPalet.getLeft() + 22, toolPalet.getTop(), toolPalet.getRight(), toolPalet.getBottom());
                    isVisibleTools = false;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.i("Info: ", "onAnimationRepeat");
                }
            });
        } else {
            AnimationSet s = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(toolPalet.getLeft(), -40, 0, 0);
            trans.setRepeatCount(0);//-1 = infinite repeat
            trans.setDuration(300);
            s.addAnimation(trans);

            LayoutAnimationController controller = new LayoutAnimationController(s, 0.25f);
            toolPalet.setLayoutAnimation(controller);
            toolPalet.startAnimation(trans);

            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("Info: ", "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toolPalet.layout(toolPalet.getLeft() - 22, toolPalet.getTop(), toolPalet.getRight(), toolPalet.getBottom());
                    isVisibleTools = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.i("Info: ", "onAnimationRepeat");
                }
            });
        }
    }

    private void validateThatImageWasUpload() {
        // The pending image URI is cleared after the upload starts, or when the picked document
        // can't be read as an image.
        if (MyAplication.getInstance().getUriImageUpload() != null) {
            Uri imageUri = Uri.parse(MyAplication.getInstance().getUriImageUpload());
            try {
                // The whole document is read through MediaStore as a bitmap; unreadable or
                // non-image documents land in the catch below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                // The image is fitted to the stored board size, passed height first and then
                // width. If setImage reports false, it is tried once more with the same arguments.
                boolean success = paintView.setImage(bitmap, MyAplication.getInstance().getHeigthCanvas(), MyAplication.getInstance().getWidthCanvas());
                if (!success) {
                    success = paintView.setImage(bitmap, MyAplication.getInstance().getHeigthCanvas(), MyAplication.getInstance().getWidthCanvas());
                }
                // The upload runs whether or not setImage succeeded.
                convertImageToBase64(bitmap);
                MyAplication.getInstance().setUriImageUpload(null);
            } catch (Exception e) {
                Log.e("ERROR", "Convert Uri image to BitMap", e);
                MyAplication.getInstance().setUriImageUpload(null);
            }
        }
    }

    /**
     * Compresses the bitmap as PNG, which is lossless, so the quality of 100 has no effect. It
     * then encodes it in base64 with the DEFAULT flag, which breaks the output into lines, before
     * uploading.
     */
    private void convertImageToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        uploadImageToServer(encoded);
    }

    /**
     * Does nothing when the URL is null. Glide decodes the image at the stored board size; when it
     * is ready, the board is cleared and the bitmap drawn at its decoded size, retried once if
     * setImage reports false. The paintView check skips drawing when the board view was never
     * created.
     */
    public void showImageReceived(UrlImageUploaded urlImageUploaded) {
        if (urlImageUploaded.getUrlimage() != null) {
            Glide.with(getActivity())
                    .load(urlImageUploaded.getUrlimage())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(MyAplication.getInstance().getWidthCanvas(), MyAplication.getInstance().getHeigthCanvas()) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            if (paintView != null) {
                                paintView.clear();
                                boolean success = paintView.setImage(resource, resource.getHeight(), resource.getWidth());
                                if (!success) {
                                    success = paintView.setImage(resource, resource.getHeight(), resource.getWidth());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the base64 image with the container name and call history id taken from the singleton.
     * The call is enqueued, so the signal is sent only later, from the success callback.
     */
    private void uploadImageToServer(String imageBase64) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.setNameContainer(MyAplication.getInstance().getNameContainer());
        uploadImage.setIdHistory(MyAplication.getInstance().getIdCallAfilliate());
        uploadImage.setImageBase64(imageBase64);
        Call<ResponseUploadImage> uploadImageCall = serviceRestApp.uploadImage(uploadImage);
        uploadImageCall.enqueue(new Callback<ResponseUploadImage>() {
            @Override
            public void onResponse(Call<ResponseUploadImage> call, Response<ResponseUploadImage> response) {
                // Non-2xx responses are logged like transport failures.
                if (response.isSuccessful()) {
                    sendSignalImageUpload(response);
                } else {
                    Log.e("ERROR", "Service upload image to server: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseUploadImage> call, Throwable t) {
                Log.e("ERROR", "Service upload image to server", t);
            }
        });
    }

    /**
     * Broadcasts the uploaded image's URL. The URL from the response body is wrapped in a
     * BaseSignal tagged with this client's connection id, and the string form of that object is
     * sent as the signal payload.
     */
    private void sendSignalImageUpload(Response<ResponseUploadImage> response) {
        UrlImageUploaded urlImageUploaded = new UrlImageUploaded();
        urlImageUploaded.setUrlimage(response.body().getUrl());
        BaseSignal baseSignal = new BaseSignal();
        baseSignal.setConnectionId(MyAplication.getInstance().getSession().getConnection().getConnectionId());
        baseSignal.setType(SIGNAL_TYPE_IMAGE);
        baseSignal.setMessage(urlImageUploaded);
        MyAplication.getInstance().sessionModel.sendSignal(SIGNAL_TYPE_IMAGE, baseSignal.toString());
    }

    /**
     * Draws a stroke left in the singleton with its own color, then clears it so it is drawn only
     * once.
     */
    private void validateWasSignalTypeStrokeWasReceived() {
        if (MyAplication.getInstance().getStroke() != null) {
            drawStroke(MyAplication.getInstance().getStroke(), true);
            MyAplication.getInstance().setStroke(null);
        }
    }

    /**
     * Only logs; each control has its own listener from addListeners.
     */
    @Override
    public void onClick(View v) {
        Log.i("Info: ", "onClick");
    }
}
