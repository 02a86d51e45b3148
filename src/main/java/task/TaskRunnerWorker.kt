/*
 * Repeatedly takes the next task from TaskRunner and runs it, returning once nextTask yields null.
 * If runTask throws, the worker resubmits itself to the executor before the exception propagates,
 * so another thread carries on draining tasks. When FINE logging is on, it logs each run's start
 * and its finish or failure with the elapsed time.
 */
package task

import logging.TaskLogs
import java.util.logging.Level

internal class TaskRunnerWorker(val taskRunner: TaskRunner) : Runnable {
  override fun run() {
    while (true) {
      // nextTask is called under the runner's lock, while runTask runs outside it.
      val task = synchronized(taskRunner) {
        taskRunner.nextTask()
      } ?: return

      val queue = task.queue!!
      val loggable = TaskRunner.logger.isLoggable(Level.FINE)
      var startNs = -1L
      if (loggable) {
        startNs = queue.taskRunner.executor.nanoTime()
        TaskLogs.log(task, queue, "starting")
      }
      var completedNormally = false
      try {
        try {
          taskRunner.runTask(task)
          completedNormally = true
        } finally {
          // On failure, resubmit this worker to the executor.
          if (!completedNormally) {
            taskRunner.executor.execute(this)
          }
        }
      } catch (e: Throwable) {
        if (loggable) {
          TaskLogs.log(
            task,
            queue,
            "failed a run in " + TaskLogs.formatDuration(queue.taskRunner.executor.nanoTime() - startNs)
          )
        }
        throw e
      }
      if (loggable) {
        TaskLogs.log(
          task,
          queue,
          "finished run in " + TaskLogs.formatDuration(queue.taskRunner.executor.nanoTime() - startNs)
        )
      }
    }
  }
}
