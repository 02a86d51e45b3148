package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Pairs a ViewModel class with the lambda that creates it from CreationExtras.
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    initializer: (CreationExtras) -> T
) {
    /**
     * Initializer lambda used to create a [ViewModel].
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: (CreationExtras) -> T = initializer
}
