package viewmodel

/**
 * Entries a ViewModel initializer reads when it creates a ViewModel.
 */
abstract class CreationExtras {
    val extras: MutableMap<Any, Any?> = mutableMapOf()

    /**
     * Holds no entries.
     */
    object Empty : CreationExtras()
}
