/*
 * Starts from a copy of another CreationExtras' entries, or from Empty.
 */
package viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras
) : CreationExtras() {
    constructor() : this(CreationExtras.Empty)

    init {
        extras.putAll(initialExtras.extras)
    }
}
