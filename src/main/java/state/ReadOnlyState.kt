/*
 * Exposes a StateHolder's value without its updateState, reading through to it on every access.
 */
package state

class ReadOnlyState<T>(state: StateHolder<T>) : ValueHolder<T> {
    @JvmField
    val state: ValueHolder<T> = state

    override val value: T
        get() = state.value
}
