package app.callback;

public interface ProgressListener {
    void onStart();
    /**
     * Reports the outcome together with a message used to describe failure.
     */
    void onComplete(boolean success, String failMessage);
}
