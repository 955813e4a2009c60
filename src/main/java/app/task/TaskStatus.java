package app.task;

/**
 * The stages a {@link BaseAsyncTask} passes through, each reached once.
 */
public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
