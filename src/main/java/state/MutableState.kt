/*
 * A ValueHolder whose value can also be replaced through updateState, which accepts null.
 */
package state

interface MutableState<T> : ValueHolder<T> {
    fun updateState(value: Cloneable?)
}
