// Stand-in for the video SDK (com.opentok.android) and its cloud, written for this project.
// Sessions built with the same session id meet in one in-process hub: connect, publish,
// subscribe, signals and disconnect reach the other sessions of that id through their listeners,
// always posted on the main looper as the SDK does. No media flows.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError opentokError);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    /** Connected sessions by session id. */
    private static final Map<String, List<Session>> HUB = new HashMap<String, List<Session>>();
    private static final long CLOUD_DELAY_MS = 50;

    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;
    /** Streams this session has published, with their publishers. */
    private final Map<Stream, PublisherKit> published = new HashMap<Stream, PublisherKit>();

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /** Null until connect, and again after disconnect. */
    public Connection getConnection() {
        return connection;
    }

    public void connect(String token) {
        List<Stream> existing = new ArrayList<Stream>();
        synchronized (HUB) {
            if (connection != null) {
                return;
            }
            connection = new Connection(UUID.randomUUID().toString());
            List<Session> peers = peers();
            for (Session peer : peers) {
                existing.addAll(peer.published.keySet());
            }
            peers.add(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
            }
        });
        for (Stream stream : existing) {
            postStreamReceived(this, stream);
        }
    }

    public void disconnect() {
        List<Session> others;
        List<Stream> streams;
        final Map<Stream, PublisherKit> mine;
        synchronized (HUB) {
            if (connection == null) {
                return;
            }
            List<Session> peers = peers();
            peers.remove(this);
            others = new ArrayList<Session>(peers);
            mine = new HashMap<Stream, PublisherKit>(published);
            streams = new ArrayList<Stream>(published.keySet());
            published.clear();
            connection = null;
        }
        for (final Stream stream : streams) {
            final PublisherKit publisher = mine.get(stream);
            post(new Runnable() {
                @Override
                public void run() {
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onStreamDestroyed(publisher, stream);
                    }
                }
            });
            for (final Session other : others) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (other.sessionListener != null) {
                            other.sessionListener.onStreamDropped(other, stream);
                        }
                    }
                });
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    /**
     * Puts the publisher's camera stream on the hub: the publisher gets onStreamCreated and every
     * other connected session of this id gets onStreamReceived.
     */
    public void publish(final PublisherKit publisher) {
        final Stream stream;
        List<Session> others;
        synchronized (HUB) {
            if (connection == null) {
                postError("Session is not connected");
                return;
            }
            stream = new Stream(UUID.randomUUID().toString(), Stream.StreamVideoType.StreamVideoTypeCamera);
            published.put(stream, publisher);
            others = new ArrayList<Session>(peers());
            others.remove(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamCreated(publisher, stream);
                }
            }
        });
        for (Session other : others) {
            postStreamReceived(other, stream);
        }
    }

    public void subscribe(final SubscriberKit subscriber) {
        synchronized (HUB) {
            if (connection == null) {
                postError("Session is not connected");
                return;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (subscriber.subscriberListener != null) {
                    subscriber.subscriberListener.onConnected(subscriber);
                }
            }
        });
    }

    /**
     * Every connected session of this id, the sender included, gets the signal with the sender's
     * connection.
     */
    public void sendSignal(final String type, final String data) {
        final Connection from;
        List<Session> targets;
        synchronized (HUB) {
            if (connection == null) {
                postError("Session is not connected");
                return;
            }
            from = connection;
            targets = new ArrayList<Session>(peers());
        }
        for (final Session target : targets) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (target.signalListener != null) {
                        target.signalListener.onSignalReceived(target, type, data, from);
                    }
                }
            });
        }
    }

    /** Nothing is captured or rendered here, so there is nothing to resume. */
    public void onResume() {
    }

    private List<Session> peers() {
        List<Session> peers = HUB.get(sessionId);
        if (peers == null) {
            peers = new ArrayList<Session>();
            HUB.put(sessionId, peers);
        }
        return peers;
    }

    private static void postStreamReceived(final Session target, final Stream stream) {
        post(new Runnable() {
            @Override
            public void run() {
                if (target.sessionListener != null) {
                    target.sessionListener.onStreamReceived(target, stream);
                }
            }
        });
    }

    private void postError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onError(Session.this, new OpentokError(message));
                }
            }
        });
    }

    /** Answers come back on the main looper after a round trip to the cloud, as on a device. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, CLOUD_DELAY_MS);
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }
}
