package numbers

/**
 * Contract for a type that exposes a single read-only Int number.
 */
interface NumberHolder {
    val number: Int
}
