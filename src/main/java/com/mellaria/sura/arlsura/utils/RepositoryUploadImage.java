/*
 * Loads the image whose URI string the application object holds, encodes it as PNG in Base64 and
 * uploads it through the REST service with the current container name and call history id.
 * getBitmapImage is the entry point: it decodes the bitmap into a field, clears the stored URI and
 * passes the encoded string to uploadImageToServer. The upload runs asynchronously, and only a
 * successful response leads to sendSignalImageUpload, which sends the returned URL as an "image"
 * signal over the application's session.
 */
package com.mellaria.sura.arlsura.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.BaseSignal;
import com.mellaria.sura.arlsura.model.ResponseUploadImage;
import com.mellaria.sura.arlsura.model.UploadImage;
import com.mellaria.sura.arlsura.model.UrlImageUploaded;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepositoryUploadImage {

    private final static String SIGNAL_TYPE_IMAGE = "image";
    ServiceRestApp serviceRestApp;
    Context context;

    /**
     * Set by getBitmapImage. uploadImageToServer attaches the Base64 string only while this is
     * non-null, so calling it directly before any bitmap has loaded sends the request without
     * image data.
     */
    Bitmap imageBitmap;


    public RepositoryUploadImage(ServiceRestApp serviceRestApp, Context context) {
        this.serviceRestApp = serviceRestApp;
        this.context = context;
    }

    public void uploadImageToServer(String imageBase64Chain) {
        UploadImage image = new UploadImage();
        image.setNameContainer(MyAplication.getInstance().getNameContainer());
        image.setIdHistory(MyAplication.getInstance().getIdCallAfilliate());
        if (imageBitmap != null) {
            image.setImageBase64(imageBase64Chain);
        }

        // enqueue returns at once and the callbacks below run later; a failure is only logged and
        // is not retried.
        serviceRestApp.uploadImage(image).enqueue(new Callback<ResponseUploadImage>() {
            @Override
            public void onResponse(Call<ResponseUploadImage> call, Response<ResponseUploadImage> response) {
                if (response.isSuccessful()) {
                    sendSignalImageUpload(response);
                }

            }

            @Override
            public void onFailure(Call<ResponseUploadImage> call, Throwable t) {
                Log.e("ERROR", "Service upload image to server", t);
            }
        });
    }

    public void sendSignalImageUpload(Response<ResponseUploadImage> response) {
        UrlImageUploaded urlImageUploaded = new UrlImageUploaded();
        // The signal carries the URL the server returned for the stored image, not the image
        // itself.
        urlImageUploaded.setUrlimage(response.body().getUrl());

        BaseSignal baseSignal = new BaseSignal();
        baseSignal.setConnectionId(MyAplication.getInstance().getSession().getConnection().getConnectionId());
        baseSignal.setType(SIGNAL_TYPE_IMAGE);
        baseSignal.setMessage(urlImageUploaded);
        // The session receives the string form of BaseSignal, so whatever BaseSignal.toString
        // produces is the signal's payload.
        MyAplication.getInstance().sessionModel.sendSignal(SIGNAL_TYPE_IMAGE, baseSignal.toString());
    }

    public void getBitmapImage() {
        if (MyAplication.getInstance().getUriImageUpload() != null) {
            Uri imageUri = Uri.parse(MyAplication.getInstance().getUriImageUpload());

            try {
                imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                // The URI is cleared only after the bitmap has loaded. A failed load leaves it
                // set, and a success can't be repeated from the same stored URI.
                MyAplication.getInstance().setUriImageUpload(null);
                convertImageToBase64(imageBitmap);
            } catch (Exception e) {
                Log.e("ERROR", "Convert Uri image to BitMap", e);
            }
        }
    }

    private void convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String imageBase64Chain = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        uploadImageToServer(imageBase64Chain);
    }


}
