// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// Called on the main thread by ThinDownloadManager.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
