// Stand-in for the video SDK (com.opentok.android), written for this project: the local camera
// side of a call. Its view is a plain View; Session.publish puts its stream on the hub.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisherKit, Stream stream);

        void onStreamDestroyed(PublisherKit publisherKit, Stream stream);

        void onError(PublisherKit publisherKit, OpentokError opentokError);
    }

    final String name;
    PublisherListener publisherListener;
    private final View view;
    private final BaseVideoRenderer renderer = new BaseVideoRenderer();
    private boolean publishAudio = true;

    protected PublisherKit(Context context, String name) {
        this.name = name;
        this.view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public View getView() {
        return view;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    /**
     * Releases the renderer: its view leaves the screen it was added to.
     */
    public void destroy() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
