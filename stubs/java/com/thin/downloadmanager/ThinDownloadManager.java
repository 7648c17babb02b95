// Stand-in for the ThinDownloadManager library (not served by Maven Central), written from the
// app's calls in AlbumDetailsFragment and TopFragment; not the library's code.
// Downloads over HTTP (HttpURLConnection) one request at a time on a background thread into the
// destination Uri's path, and reports progress, completion and failure on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library's ThinDownloadManager, which also has cancel, cancelAll and release, this
 * stub only adds and queries requests, so a queued or running download cannot be stopped.
 */
public class ThinDownloadManager {

    // What query() returns.
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_SUCCESSFUL = 4;
    private static final int STATUS_FAILED = 8;
    private static final int STATUS_NOT_FOUND = 64;

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager() {
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> {
                    Thread thread = new Thread(runnable, "ThinDownloadManager");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        statuses.put(id, STATUS_PENDING);
        executor.execute(() -> run(id, request));
        return id;
    }

    public int query(int downloadId) {
        Integer status = statuses.get(downloadId);
        return status == null ? STATUS_NOT_FOUND : status;
    }

    private void run(int id, final DownloadRequest request) {
        statuses.put(id, STATUS_RUNNING);
        while (true) {
            try {
                download(request);
                statuses.put(id, STATUS_SUCCESSFUL);
                mainHandler.post(() -> request.listener.onDownloadComplete(request));
                return;
            } catch (SocketTimeoutException e) {
                if (request.retryPolicy != null) {
                    try {
                        request.retryPolicy.retry();
                        continue;
                    } catch (RetryError gaveUp) {
                        // falls through to the failure below
                    }
                }
                fail(id, request, 0, "Timed out: " + e.getMessage());
                return;
            } catch (HttpStatusException e) {
                fail(id, request, e.code, e.getMessage());
                return;
            } catch (IOException | RuntimeException e) {
                fail(id, request, 0, e.toString());
                return;
            }
        }
    }

    private void download(final DownloadRequest request) throws IOException {
        File file = new File(request.destinationUri.getPath());
        long existing = request.resumable && file.exists() ? file.length() : 0;
        int timeout = request.retryPolicy == null ? 0 : request.retryPolicy.getCurrentTimeout();

        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            boolean append;
            if (existing > 0 && code == HttpURLConnection.HTTP_PARTIAL) {
                append = true;
            } else if (existing > 0 && code == 416) {
                // Nothing past the end of the file: the earlier download is already whole.
                final long total = existing;
                mainHandler.post(() -> request.listener.onProgress(request, total, total, 100));
                return;
            } else if (code >= 200 && code < 300) {
                append = false;
            } else {
                throw new HttpStatusException(code, "HTTP " + code + " " + connection.getResponseMessage());
            }

            long downloaded = append ? existing : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : downloaded + length;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    final int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long done = downloaded;
                        mainHandler.post(() -> request.listener.onProgress(request, total, done, percent));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** errorCode is the HTTP status when the server answered with an error, otherwise 0. */
    private void fail(int id, final DownloadRequest request, final int errorCode, final String message) {
        statuses.put(id, STATUS_FAILED);
        mainHandler.post(() -> request.listener.onDownloadFailed(request, errorCode, message));
    }

    private static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
