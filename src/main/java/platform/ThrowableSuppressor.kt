/*
 * Calls Throwable.addSuppressed by reflection and returns Random.Default through open methods that
 * subclasses may override. SuppressedMethodHolder scans Throwable's public methods once, on first
 * use, for addSuppressed taking a single Throwable. If no such method is found, method stays null
 * and addSuppressed does nothing.
 */
package platform

import java.lang.reflect.Method
import kotlin.random.Random

public open class ThrowableSuppressor {
    public open fun defaultPlatformRandom(): Random {
        return Random.Default
    }

   public  open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Errors thrown inside the call, such as the IllegalArgumentException when a throwable
        // suppresses itself, arrive wrapped in InvocationTargetException.
        SuppressedMethodHolder.method?.invoke(cause, exception)
    }

    object SuppressedMethodHolder {
        val method: Method?

        init {
            var addSuppressedMethod: Method? = null
            val throwableMethods = Throwable::class.java.methods
            var i = 0
            val methodCount = throwableMethods.size
            while (i < methodCount) {
                val method = throwableMethods[i]
                if (method.name == "addSuppressed") {
                    val paramTypes = method.getParameterTypes()
                    // Both the parameter count and the parameter type are checked, so only the
                    // single-Throwable overload is accepted.
                    if (paramTypes.size == 1 && paramTypes[0] == Throwable::class.java) {
                        addSuppressedMethod = method
                        break
                    }
                }
                i++
            }

            method = addSuppressedMethod

            // getSuppressed is looked up as well, its result is not kept
            var j = 0
            while (j < throwableMethods.size && throwableMethods[j].name != "getSuppressed") {
                j++
            }
        }
    }
}
