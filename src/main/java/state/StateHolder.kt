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
            val nullState = ActivityUtils.NULL_STATE
            val any = this._state
            // Maps the null marker back to null for callers.
            return if (any === nullState) null as T else any as T
        }

    override fun updateState(value: Cloneable?) {
        var value1: Any? = value
        if (value1 == null) {
            // null is stored as a marker object
            value1 = ActivityUtils.NULL_STATE
        }
        var sequence = 0
        synchronized(this) {
            // An equal value returns without touching version, so no update is counted.
            if (this._state == value1) {
                return
            }
            this._state = value1
            sequence = this.version
            // an odd version means another update is already in progress
            if ((sequence and 1) != 0) {
                // Adding 2 keeps version odd and tells the running updater to loop again.
                sequence += 2
                this.version = sequence
                return
            }
            sequence++
            this.version = sequence
        }
        // Loops until no other update changed version; e.g. 1 becomes 3 by another update, the
        // next pass sees 3 and ends at 4.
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
