package task

/** A named group of tasks that share one [TaskRunner]. */
class TaskQueue(
  val taskRunner: TaskRunner,
  val name: String
) {
  /** Adds [task] to the runner's ready tasks, to be taken by [TaskRunner.nextTask]. */
  fun schedule(task: Task) {
    synchronized(taskRunner) {
      task.queue = this
      taskRunner.readyTasks.add(task)
    }
  }

  override fun toString() = name
}
