/*
 * Writes the task runner's debug lines and formats task durations.
 */
package logging

import task.Task
import task.TaskQueue
import task.TaskRunner

object TaskLogs {
  fun log(task: Task, queue: TaskQueue, message: String) {
    // Logged at FINE, so it appears only when the runner's logger level allows it.
    TaskRunner.logger.fine("$queue $message: $task")
  }

  /** Rounds [ns] to whole milliseconds. */
  fun formatDuration(ns: Long): String = "${(ns + 500_000) / 1_000_000} ms"
}
