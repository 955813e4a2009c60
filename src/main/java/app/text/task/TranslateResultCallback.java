/*
 * Receives the string TranslateTask or MultiTranslateTask produced, possibly empty.
 */
package app.text.task;

public interface TranslateResultCallback {
    void onResult(String s);
}
