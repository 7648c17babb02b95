// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// Thrown by a RetryPolicy's retry() when the policy gives up.
package com.thin.downloadmanager;

public class RetryError extends Exception {
}
