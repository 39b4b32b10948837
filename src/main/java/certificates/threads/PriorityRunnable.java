package certificates.threads;

/**
 * wrapper for a Runnable that runs with a priority. priority values use {@link android.os.Process}
 */
public final class PriorityRunnable implements Runnable {
  public final int priority;
  public final Runnable task;

  public PriorityRunnable(Runnable task, int priority) {
    this.task = task;
    this.priority = priority;
  }

  @Override
  public final void run() {
    android.os.Process.setThreadPriority(priority);
    task.run();
  }
}
