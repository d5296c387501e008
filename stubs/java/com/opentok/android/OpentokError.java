// Stand-in for the video SDK (com.opentok.android), written for this project: the error the
// in-process hub of Session reports, e.g. publishing on a session that is not connected.
package com.opentok.android;

public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
