/*
 * Receives the text FileReadTask read, or "FILE ERROR" on failure.
 */
package app.text.task;

public interface TextCallback {
    void onTextReady(StringBuilder text);
}
