/*
 * Keeps the backing array of a ring buffer whose ends, head and tail, are ever-growing Long
 * positions. resizeBuffer installs a new array and copies the live elements to their new slots.
 */
package state

import kotlinx.coroutines.channels.BufferOverflow

class RingBuffer<T>(val capacity: Int, initialCapacity: Int, onBufferOverflow: BufferOverflow) {
    var buffer: Array<Any?>? = null

    @JvmField
    var head: Long = 0

    @JvmField
    var tail: Long = 0
    @JvmField
    var size: Int = 0

    fun startIndex(): Long = Math.min(tail, head)

    fun resizeBuffer(
        count: Int,
        newCapacity: Int,
        oldBuffer: Array<Any?>?
    ): Array<Any?> {
        if (newCapacity <= 0) {
            throw IllegalStateException("Buffer size overflow")
        }
        val array = arrayOfNulls<Any>(newCapacity)
        this.buffer = array
        if (oldBuffer == null) {
            return array
        }
        val start = startIndex()
        var i = 0
        while (i < count) {
            val index = (start + i).toInt()
            // Masking with size - 1 works as modulo only for power-of-two sizes. For example, with
            // start 5, old size 4 and new size 8, old slot 1 moves to new slot 5.
            array[index and (array.size - 1)] = oldBuffer[(index) and (oldBuffer.size - 1)]
            i++
        }
        return array
    }
}
