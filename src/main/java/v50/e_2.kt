package v50

/**
 * The mark the verification SDK puts on the older calls of its custom-mediation face (`getAdState`, `verifyAd`,
 * `onDisplayAd` of `CustomMediationAdapter`, which `analyzeAd` answers more fully); the tree shows no served
 * annotation it stands for, and nothing reads it.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class e_2
