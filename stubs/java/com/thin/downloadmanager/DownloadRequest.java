// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// One download: the source Uri (http or https), the file it is written to (the destination
// Uri's path), the retry policy, whether a partial file is resumed, and the listener.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    /** HIGH is the only level the app uses, so all requests rank the same and run in the order added. */
    public enum Priority {
        HIGH
    }

    final Uri uri;
    Uri destinationUri;
    RetryPolicy retryPolicy;
    boolean resumable;
    DownloadStatusListenerV1 listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }
}
