package app.util.iter

/**
 * Values read by position, from 0 to size - 1.
 */
interface IndexedSource<T> {
    val size: Int

    operator fun get(index: Int): T
}
