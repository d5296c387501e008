// Stand-in for the video SDK (com.opentok.android), written for this project: a session's
// connection to the in-process hub of Session; only the id the app reads.
package com.opentok.android;

public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
