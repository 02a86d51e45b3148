/*
 * Tests that ViewModelInitializerFactory builds Named through its initializer from the "name"
 * entry. It must throw IllegalArgumentException for an unregistered class and
 * UnsupportedOperationException from create without extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ViewModelInitializerFactoryTest {
    class Named(val name: Any?) : ViewModel()
    class Other : ViewModel()

    private val factory = ViewModelInitializerFactory(ViewModelInitializer(Named::class.java) { Named(it.extras["name"]) })

    @Test
    fun createsTheViewModelFromItsInitializer() {
        // The outer extras are copied from inner ones, so the name entry must carry over.
        val extras = MutableCreationExtras(MutableCreationExtras().apply { extras["name"] = "night" })
        assertEquals("night", factory.create(Named::class.java, extras).name)
    }

    @Test
    fun unknownClassAndPlainCreateThrow() {
        assertThrows(IllegalArgumentException::class.java) { factory.create(Other::class.java, MutableCreationExtras()) }
        assertThrows(UnsupportedOperationException::class.java) { factory.create(Named::class.java) }
    }
}
