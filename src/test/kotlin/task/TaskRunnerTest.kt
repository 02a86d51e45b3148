/*
 * Drives TaskRunner with a backend whose execute only records each Runnable, so the test chooses
 * when a worker runs. It checks that one worker runs every ready task of queue Q1 in order. It
 * also checks that a throwing task is logged with its queue and name, and that the tasks after it
 * still run on the re-queued worker.
 */
package task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord

class TaskRunnerTest {
    private val started = mutableListOf<Runnable>()
    /**
     * The clock is real, but execute only stores the command. The size of started is therefore the
     * number of workers the runner has requested.
     */
    private val runner = TaskRunner(object : TaskRunner.Backend {
        override fun nanoTime() = System.nanoTime()
        override fun execute(command: Runnable) {
            started += command
        }
    })
    private val queue = TaskQueue(runner, "Q1")
    private val ran = mutableListOf<String>()

    private fun schedule(name: String, block: () -> Unit = { ran += name }) = queue.schedule(RunnableTask(block, name))

    @Test
    fun workerRunsTheReadyTasksUntilNoneIsLeft() {
        schedule("a")
        schedule("b")
        // One kick for two tasks must request exactly one worker.
        runner.kick()
        started.single().run()
        assertEquals(listOf("a", "b"), ran)
        // nextTask is read while holding the runner's lock. Null shows the queue is empty.
        assertEquals(null, synchronized(runner) { runner.nextTask() })
    }

    /** The failure is logged and the worker goes back to the executor before the error leaves it. */
    @Test
    fun failingTaskHandsTheWorkerBack() {
        val logged = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) {
                logged += record.message
            }
            override fun flush() {}
            override fun close() {}
        }
        // FINE lets the failure record reach the handler. The finally block puts the level and
        // handler back so other tests see the logger unchanged.
        TaskRunner.logger.level = Level.FINE
        TaskRunner.logger.addHandler(handler)
        try {
            schedule("bad") { throw IllegalStateException("boom") }
            schedule("after")
            runner.kick()
            val worker = started.single()
            assertThrows(IllegalStateException::class.java) { worker.run() }
            // The same worker is recorded twice: once from kick, once handed back after the
            // failure.
            assertEquals(listOf(worker, worker), started)
            assertTrue(logged.toString(), logged.any { it.startsWith("Q1 failed a run in") && it.endsWith(": bad") })
            // Running the handed-back worker picks up the remaining task.
            started.last().run()
            assertEquals(listOf("after"), ran)
        } finally {
            TaskRunner.logger.removeHandler(handler)
            TaskRunner.logger.level = null
        }
    }
}
