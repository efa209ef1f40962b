package co.`milavia`.bricks

/**
 * Marks classes whose names and members must survive shrinking (Gson models, adapters that are
 * found by reflection); it has no effect at run time.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class DontObfuscate
