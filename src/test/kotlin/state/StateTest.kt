/*
 * Tests StateHolder and RingBuffer directly. A ReadOnlyState returns each value its holder stores,
 * null included. The holder's version moves only when the new value is unequal. resizeBuffer
 * copies a wrapped range of indices into the larger array and rejects a size that has overflowed.
 */
package state

import kotlinx.coroutines.channels.BufferOverflow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class StateTest {
    @Test
    fun updateStateStoresValuesAndReadOnlyStateReadsThrough() {
        val holder = StateHolder<ArrayList<Int>?>(null)
        val view = ReadOnlyState(holder)
        val value = arrayListOf(1)
        holder.updateState(value)
        assertSame(value, view.value)
        holder.updateState(null)
        assertNull(view.value)
    }

    /** Even: one update counts 2. Equal value: none. Odd (an update in progress): +2 and return. */
    @Test
    fun versionCountsOddAndEvenPasses() {
        val holder = StateHolder<ArrayList<Int>?>(null)
        holder.updateState(arrayListOf(1))
        assertEquals(2, holder.version)
        // This list is equal to the stored one but is a different object. The version stays at 2,
        // so the holder compares values by equality, not by identity.
        holder.updateState(arrayListOf(1))
        assertEquals(2, holder.version)
        // Setting the version to 3 by hand stands for an update already in progress. The next
        // update adds 2, giving 5, and still stores the new list.
        holder.version = 3
        val next = arrayListOf(2)
        holder.updateState(next)
        assertEquals(5, holder.version)
        assertSame(next, holder.value)
    }

    /** Indices 6..9 sit in slots 6, 7, 0, 1 of 8 and in slots 6..9 of 16. */
    @Test
    fun resizeBufferWrapsIndicesIntoTheLargerBuffer() {
        val ring = RingBuffer<String>(16, 8, BufferOverflow.SUSPEND)
        ring.head = 6
        ring.tail = 10
        val old = arrayOfNulls<Any>(8)
        // Masking with 7 puts each value where an 8-slot ring holds index i.
        for (i in 6..9) old[i and 7] = "v$i"
        val grown = ring.resizeBuffer(4, 16, old)
        assertEquals(listOf("v6", "v7", "v8", "v9"), (6..9).map { grown[it] })
        assertSame(grown, ring.buffer)
    }

    @Test
    fun resizeBufferRejectsAnOverflowedSize() {
        val ring = RingBuffer<String>(16, 8, BufferOverflow.SUSPEND)
        // Int.MAX_VALUE + 1 overflows to Int.MIN_VALUE, so the requested size is negative and must
        // throw.
        assertThrows(IllegalStateException::class.java) { ring.resizeBuffer(0, Int.MAX_VALUE + 1, null) }
    }
}
