package app.sdk;

public class TaskRunner {

    /**
     * Runs the task off the main thread.
     */
    public static void runOnWorker(Runnable task) {
        // Starts a new daemon thread on every call. Nothing pools the threads or limits how many
        // run at once.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }
}
