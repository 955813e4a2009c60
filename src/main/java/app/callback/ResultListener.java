/*
 * Reports an operation's success with a result path, or that state was reset.
 */
package app.callback;

public interface ResultListener {
    void onResult(boolean success, String resultPath);
    void onReset();
}
