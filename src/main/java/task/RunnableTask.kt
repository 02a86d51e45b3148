package task

/** A task that always executes the same block inline. */
internal class RunnableTask(
  block: () -> Unit,
  name: String
) : Task(name, true) {
  private val runnable: () -> Unit = block

  /**
   * Runs the block on the calling thread and always returns -1L.
   */
  override fun runOnce(): Long {
    runnable()
    return -1L
  }
}
