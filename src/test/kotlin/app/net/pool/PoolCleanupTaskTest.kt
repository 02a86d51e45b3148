/*
 * Tests PoolCleanupTask on a pool of at most 5 idle connections kept for 5 minutes. The backend
 * never runs anything, so each runOnce call is driven by hand. Connections are added straight to
 * the pool with their idle time backdated by the given minutes.
 */
package app.net.pool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import task.TaskRunner
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.concurrent.TimeUnit.MINUTES

class PoolCleanupTaskTest {
    /**
     * execute ignores its command, so the runner never starts workers by itself.
     */
    private val pool = ConnectionPool(TaskRunner(object : TaskRunner.Backend {
        override fun nanoTime() = System.nanoTime()
        override fun execute(command: Runnable) {}
    }), 5, MINUTES.toNanos(5))
    private val task = PoolCleanupTask(pool, "cleanup")

    private fun connection(idleMinutes: Long) = Connection(Socket()).also {
        // For example, idleMinutes 10 places the idle start ten minutes before now, past the
        // 5-minute keep-alive.
        it.idleAtNanos = System.nanoTime() - MINUTES.toNanos(idleMinutes)
        pool.connections += it
    }

    @Test
    fun cleanupEvictsTheLongestIdleConnectionThenReturnsTheWait() {
        val old = connection(10)
        val recent = connection(2)
        // 0 is expected right after an eviction, meaning the task should run again at once.
        assertEquals(0L, task.runOnce())
        assertTrue(old.noNewExchanges && old.socket!!.isClosed)
        assertEquals(listOf(recent), pool.connections.toList())
        // keep-alive 5 min, idle 2 min: about 3 min to wait
        assertTrue(task.runOnce() in MINUTES.toNanos(2)..MINUTES.toNanos(3))
        assertFalse(recent.socket!!.isClosed)
    }

    @Test
    fun evictionSkipsAConnectionReusedSinceTheScan() {
        val old = connection(10)
        // scanned after old: its call reuses old before the eviction
        val busy = Connection(Socket()).also { pool.connections += it }
        // get() reports busy as in use and, as a side effect, marks old as just used. This way
        // old's idle time changes between the scan and the eviction.
        busy.allocations += object : WeakReference<Any>(null) {
            override fun get(): Any {
                old.idleAtNanos = System.nanoTime()
                return this
            }
        }
        // The test still expects 0, but old must stay open and in the pool even though it was the
        // longest idle when scanned.
        assertEquals(0L, task.runOnce())
        assertEquals(listOf(old, busy), pool.connections.toList())
        assertFalse(old.noNewExchanges || old.socket!!.isClosed)
    }
}
