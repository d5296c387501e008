// Stand-in for the video SDK (com.opentok.android), written for this project: a stream a
// publisher puts on the in-process hub of Session (always a camera stream here).
package com.opentok.android;

public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen
    }

    private final String streamId;
    private final StreamVideoType streamVideoType;

    Stream(String streamId, StreamVideoType streamVideoType) {
        this.streamId = streamId;
        this.streamVideoType = streamVideoType;
    }

    public String getStreamId() {
        return streamId;
    }

    public StreamVideoType getStreamVideoType() {
        return streamVideoType;
    }
}
