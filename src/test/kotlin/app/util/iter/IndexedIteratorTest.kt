/*
 * Checks that IndexedIterator yields an IndexedSource's items in index order, nulls included, and
 * that its remove throws UnsupportedOperationException.
 */
package app.util.iter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class IndexedIteratorTest {
    @Test
    fun iteratesBySourcePositionAndRefusesRemove() {
        val items = listOf("a", null, "c")
        val iterator = IndexedIterator(object : IndexedSource<Any?> {
            override val size get() = items.size
            override fun get(index: Int) = items[index]
        })
        assertEquals(items, iterator.asSequence().toList())
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }
    }
}
