// Stand-in for the video SDK (com.opentok.android), written for this project: the camera
// publisher and its builder; capture settings are kept, cycleCamera swaps front and back.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution {
        LOW,
        MEDIUM,
        HIGH
    }

    public enum CameraCaptureFrameRate {
        FPS_30,
        FPS_15,
        FPS_7,
        FPS_1
    }

    final CameraCaptureResolution resolution;
    final CameraCaptureFrameRate frameRate;
    /** 1 = front camera, 0 = back camera. */
    private int cameraId = 1;

    public Publisher(Context context) {
        this(context, null, CameraCaptureResolution.MEDIUM, CameraCaptureFrameRate.FPS_30);
    }

    private Publisher(Context context, String name, CameraCaptureResolution resolution, CameraCaptureFrameRate frameRate) {
        super(context, name);
        this.resolution = resolution;
        this.frameRate = frameRate;
    }

    public void cycleCamera() {
        cameraId = cameraId == 1 ? 0 : 1;
    }

    public int getCameraId() {
        return cameraId;
    }

    public static class Builder {
        private final Context context;
        private String name;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, resolution, frameRate);
        }
    }
}
