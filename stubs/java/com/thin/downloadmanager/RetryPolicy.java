// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// ThinDownloadManager reads getCurrentTimeout() as the connect and read timeout of each attempt
// (0 = no timeout). When an attempt times out it calls retry(): if that returns, the download is
// tried again; if it throws RetryError, the download fails. The policy keeps its own count and
// backoff, so the manager does not read getCurrentRetryCount() or getBackOffMultiplier().
package com.thin.downloadmanager;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    float getBackOffMultiplier();

    void retry() throws RetryError;
}
