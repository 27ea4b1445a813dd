/*
 * Lazily creates one process-wide holder whose delegate is a DefaultExecutor.
 */
package task.executor;

import base.ExecutorBase;

public final class TaskExecutorHolder extends ExecutorBase {
    public static volatile TaskExecutorHolder instance;
    public final DefaultExecutor delegate = new DefaultExecutor();

    public TaskExecutorHolder() {
        super(0);
    }

    public static TaskExecutorHolder getInstance() {
        // Reading the volatile field once lets the common path skip locking; the second null check
        // inside the class lock keeps two racing threads from both creating an instance.
        TaskExecutorHolder taskExecutorHolder = instance;
        if (taskExecutorHolder != null) {
            return taskExecutorHolder;
        }
        synchronized (TaskExecutorHolder.class) {
            if (instance == null) {
                instance = new TaskExecutorHolder();
            }
        }
        return instance;
    }
}
