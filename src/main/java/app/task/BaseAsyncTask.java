/*
 * Every subclass shares one static single-thread executor, so tasks queue and run one at a time
 * across the whole app. execute checks and advances the status, runs onPreExecute on the caller's
 * thread, and submits doInBackground. It then posts finish to the main looper, which calls
 * onPostExecute or onCancelled depending on the cancelled flag.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a background thread, one task after another, and hands progress and the
 * result to the main thread. A task runs once; a cancelled task gets onCancelled instead of
 * onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Both fields are volatile because cancel and getStatus may be called on any thread, while the
     * executor thread reads them.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;
    private volatile boolean cancelled;
    /**
     * Stays null until execute, so a cancel before that has no future to stop.
     */
    private Future<?> future;

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        // A second call throws, both while RUNNING and once FINISHED.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            Result result = null;
            try {
                // A cancel that lands before the task starts skips doInBackground entirely,
                // leaving result null.
                if (!cancelled) result = doInBackground(params);
            } finally {
                // The finally block posts finish even when doInBackground throws. The exception
                // stays inside the Future and is never rethrown on the main thread.
                Result done = result;
                MAIN.post(() -> finish(done));
            }
        });
        return this;
    }

    private void finish(Result result) {
        if (cancelled) onCancelled();
        else onPostExecute(result);
        // The status is set after the callback, so getStatus inside onPostExecute still reads
        // RUNNING.
        status = TaskStatus.FINISHED;
    }

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled() {
    }

    @SafeVarargs
    public final void publishProgress(Progress... values) {
        // Progress is dropped once cancelled, but updates posted before the cancel still arrive.
        if (!cancelled) MAIN.post(() -> onProgressUpdate(values));
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Returns true when execute has not run yet.
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    public final TaskStatus getStatus() {
        return status;
    }
}
