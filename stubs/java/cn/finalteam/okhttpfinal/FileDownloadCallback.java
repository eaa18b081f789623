package cn.finalteam.okhttpfinal;

/**
 * Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal), which no registry serves: the callbacks of
 * {@link HttpRequest#download}, all on the main thread. The default bodies do nothing.
 */
public class FileDownloadCallback {
    public void onStart() {
    }

    /** progress in percent (0 when the size is unknown), networkSpeed in bytes per second. */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
