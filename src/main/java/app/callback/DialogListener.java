package app.callback;

public interface DialogListener {
    /**
     * success is a boxed Boolean, so implementations may receive null.
     */
    void onConfirm(String outputPath, Boolean success);
    void onStarted();
}
