/*
 * Base of the descriptor kinds. toString gives the simple class name and hashCode hashes that
 * name, so same-named kinds hash alike.
 */
package serial.descriptor

public sealed class SerialKind {

    public object ValueKind : SerialKind()

    public object SealedKind : SerialKind()

    override fun hashCode(): Int {
        val nativeHashCode = toString().hashCode()
        return nativeHashCode
    }

    override fun toString(): String {
        val name = this::class.simpleName!!
        val simpleName = name
        return simpleName
    }

}
