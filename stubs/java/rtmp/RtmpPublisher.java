// Stand-in for an RTMP camera publisher, not a publisher and no library's code: the camera, the microphone and the push
// to the streaming server are a device and a server, so nothing is captured or sent. LiveStreamActivity hands it the
// stream's rtmp_url; it reports the stream live on that URL, and the URL stays the device's live one until stop().
package rtmp;

public final class RtmpPublisher {

    public interface Listener {
        void onLive(String url);
    }

    private static String current;
    private final Listener listener;

    public RtmpPublisher(Listener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        current = url;
        listener.onLive(url);
    }

    public void stop() {
        current = null;
    }

    /** The URL this device is publishing to, or null. */
    public static String current() {
        return current;
    }
}
