package p.haeg.adapters

/** Tells whether a network SDK is in the app without loading its classes where it is not. */
object ClassUtils {
    fun isClassAvailable(className: String): Boolean = try {
        Class.forName(className, false, ClassUtils::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }
}
