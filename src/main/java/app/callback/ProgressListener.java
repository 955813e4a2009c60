package app.callback;

public interface ProgressListener {
    void onPdfCreateStarted();
    /**
     * Reports the outcome together with a message used to describe failure.
     */
    void onComplete(boolean success, String failMessage);
}
