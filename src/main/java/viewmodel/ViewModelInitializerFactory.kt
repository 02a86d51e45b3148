package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a ViewModel by matching the requested class against the initializers given at
 * construction.
 */
class ViewModelInitializerFactory(
    vararg initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * Array of [ViewModelInitializer]s for this factory.
     */
    val initializers: Array<out ViewModelInitializer<*>> = initializers

    /**
     * This method shouldn't be called if this factory is used.
     *
     * @throws UnsupportedOperationException if called.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only the overload that takes extras can create anything.
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                "`CreationExtras` to be passed into `create` method."
        )
    }

    /**
     * Creates a new instance of the given `Class`.
     *
     * @param modelClass a `Class` whose instance is requested
     * @param extras An instance of [MutableCreationExtras] with information necessary to create `T`.
     * @param <T>        The type parameter for the ViewModel.
     * @return a newly created ViewModel
     * @throws IllegalArgumentException when no initializer set
     * for given class
     */
    fun <T : ViewModel> create(modelClass: Class<T>, extras: MutableCreationExtras): T {
        var viewModel: ViewModel? = null
        // Every initializer is checked, so with duplicates for one class the last match decides
        // the result, even if it yields no ViewModel.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                val initializerValue: Any? = initializer.initializer.invoke(extras)
                // A result that is not a ViewModel becomes null here.
                viewModel = initializerValue as? ViewModel
            }
        }
        // Reached when no initializer matched, or the last match returned null or a non-ViewModel.
        if (viewModel == null) {
            throw IllegalArgumentException(
                "No initializer set for given class ${modelClass.name}"
            )
        }
        // T is erased at runtime, so this cast is not checked here.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
