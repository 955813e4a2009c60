package app.callback;

public interface ProgressListener {
    void onPdfCreateStarted();
    /**
     * Reports the outcome together with the path of the PDF written.
     */
    void onComplete(boolean success, String outputPath);
}
