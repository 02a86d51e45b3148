/*
 * Reads an IndexedSource from index 0 up to its size, one element per next call; remove always
 * throws.
 */
package app.util.iter

class IndexedIterator(val source: IndexedSource<Any?>): MutableIterator<Any?> {
    var index: Int = 0

    override fun hasNext(): Boolean = index < source.size

    override fun next(): Any? = source[index++]

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
