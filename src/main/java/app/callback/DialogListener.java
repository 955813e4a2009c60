package app.callback;

public interface DialogListener {
    /**
     * isOCR is a boxed Boolean, so implementations may receive null.
     */
    void onConfirm(String text, Boolean isOCR);
    void onCancel();
}
