package to

/**
 * The OpenRTB regulations object of a request; [gdpr] is 1 when GDPR applies to the user, 0 when
 * it does not, null when unknown.
 */
class Regs @JvmOverloads constructor(@JvmField var gdpr: Byte? = null)
