package hints

/**
 * Marker annotation the app puts on members and classes (e.g. GarlaVelActivity.onActivityResult);
 * it carries no behaviour and is kept only in source.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExtraLayoutSpaceHint
