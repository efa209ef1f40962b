/*
 * Loads classes by name at runtime. isClassAvailable reports whether a class can be found, and
 * newInstance builds an instance through a declared constructor matched by parameter types.
 */
package ads

import java.lang.reflect.InvocationTargetException

object ReflectionUtils {
    @JvmStatic
    fun isClassAvailable(className: String): Boolean {
        checkArgument(className)

        return try {
            Class.forName(className)
            true
        } catch (ignored: ClassNotFoundException) {
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InvocationTargetException::class,
        InstantiationException::class
    )
    fun <T> newInstance(
        className: String,
        superClass: Class<out T>,
        classes: Array<Class<*>>,
        parameters: Array<out Any>
    ): T? {
        checkArgument(className)
        checkArgument(superClass)
        checkArgument(classes)
        checkArgument(parameters)
        // asSubclass throws ClassCastException when the class does not extend superClass.
        // getDeclaredConstructor also finds non-public constructors, which is why access is forced
        // before the call.
        val adapterClass = Class.forName(className).asSubclass(superClass)
        val constructor = adapterClass.getDeclaredConstructor(*classes)
        constructor.isAccessible = true

        // parameters must match classes in count, order and type. Reflection exceptions from the
        // constructor reach the caller.
        return constructor.newInstance(*parameters) as T
    }
}
