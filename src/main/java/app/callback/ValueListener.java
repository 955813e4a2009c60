package app.callback;

public interface ValueListener {
    /**
     * Delivers the selected language and style together in one call.
     */
    void onValuesChanged(String selectedLang, String selectedStyle);
}
