package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2

/**
 * Pairs a ViewModel class with the lambda that creates it from CreationExtras.
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>
) {
    /**
     * Initializer lambda used to create a [ViewModel].
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: (CreationExtras) -> T = c0_2.d.b as (CreationExtras) -> T
}
