// Stand-in for an RTMP camera publisher, not a publisher and no library's code: the camera, the microphone and the push
// to the streaming server are a device and a server, so nothing is captured or sent. LiveStreamActivity hands it the
// stream's rtmp_url and it reports the stream live on that URL.
package rtmp;

public final class RtmpPublisher {

    public interface Listener {
        void onLive(String url);
    }

    private final Listener listener;

    public RtmpPublisher(Listener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        listener.onLive(url);
    }

    public void stop() {
    }
}
