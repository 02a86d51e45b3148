/*
 * The read side shared by MutableState, ReadOnlyState and StateHolder: one value of type T.
 */
package state

interface ValueHolder<T> {
    val value: T
}
