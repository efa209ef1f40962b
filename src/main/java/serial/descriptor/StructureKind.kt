/*
 * Declares the ClassKind, ListKind, MapKind and ObjectKind singletons, which inherit SerialKind's
 * name-based toString and hashCode.
 */
package serial.descriptor

public sealed class StructureKind : SerialKind() {

    public object ClassKind : StructureKind()

    public object ListKind : StructureKind()

    public object MapKind : StructureKind()

    public object ObjectKind : StructureKind()


}
