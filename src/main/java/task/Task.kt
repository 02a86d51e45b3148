package task

/**
 * A named unit of work.
 */
abstract class Task(
  /** Name of this task, also returned by [toString]. */
  val name: String,

  val cancelable: Boolean
) {
  /** Queue this task belongs to. */
  internal var queue: TaskQueue? = null

  /**
   * Starts at -1L until something assigns a time.
   */
  internal var nextExecuteNanos = -1L

  /**
   * Runs the task's work once.
   */
  abstract fun runOnce(): Long

  override fun toString() = name
}
