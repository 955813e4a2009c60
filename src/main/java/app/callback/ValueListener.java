package app.callback;

public interface ValueListener {
    /**
     * Delivers a text to speak together with the speech code of its language.
     */
    void onSpeak(String text, String languageCode);
}
