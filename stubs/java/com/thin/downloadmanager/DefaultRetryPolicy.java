// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// A retry policy with a finite timeout that allows one retry, the timeout grown by the backoff
// multiplier, and then gives up with RetryError.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeout = 5000;
    private int currentRetryCount;
    private final int maxRetries = 1;
    private final float backOffMultiplier = 1f;

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public float getBackOffMultiplier() {
        return backOffMultiplier;
    }

    @Override
    public void retry() throws RetryError {
        currentRetryCount++;
        currentTimeout += (int) (currentTimeout * backOffMultiplier);
        if (currentRetryCount > maxRetries) {
            throw new RetryError();
        }
    }
}
