package task

import java.util.concurrent.Executor
import java.util.logging.Logger

/** Runs scheduled tasks on workers that [executor] starts. */
class TaskRunner(
  val executor: Backend
) {
  /** Where workers run, and the clock they time tasks with. */
  interface Backend : Executor {
    fun nanoTime(): Long
  }

  internal val readyTasks = ArrayDeque<Task>()

  /** Takes the next ready task, or null when there is none. Callers hold this runner's lock. */
  fun nextTask(): Task? = readyTasks.removeFirstOrNull()

  fun runTask(task: Task) {
    task.runOnce()
  }

  /** Starts a worker that runs the ready tasks. */
  fun kick() {
    executor.execute(TaskRunnerWorker(this))
  }

  companion object {
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
  }
}
