/*
 * Holds one value and counts updates in version, which is even when idle and odd while an update
 * runs. Null is stored as ActivityUtils.NULL_STATE and turned back into null when read.
 */
package state

import util.ActivityUtils

class StateHolder<T>(initialValue: Any?) : MutableState<T> {
    var version = 0

    @Volatile
    private var _state: Any?

    init {
        this._state = initialValue
    }


    override val value: T
        get() {
            val state = this._state
            return if (state === ActivityUtils.NULL_STATE) null as T else state as T
        }

    override fun updateState(value: Cloneable?) {
        var newState: Any? = value
        if (newState == null) {
            // null is stored as a marker object
            newState = ActivityUtils.NULL_STATE
        }
        var sequence = 0
        synchronized(this) {
            // A value that is equal by equals changes nothing, not even version.
            if (this._state == newState) {
                return
            }
            this._state = newState
            sequence = this.version
            // an odd version means another update is already in progress
            if ((sequence and 1) != 0) {
                sequence += 2
                this.version = sequence
                return
            }
            sequence++
            this.version = sequence
        }
        // The updater that made version odd loops until no other update has bumped it. For
        // example, it sets 1, a concurrent update raises it to 3, the loop adopts 3 and then
        // finishes at 4.
        while (true) {
            synchronized(this) {
                val current = this.version
                if (current == sequence) {
                    sequence++
                    this.version = sequence
                    return
                }
                sequence = current
            }
        }
    }
}
