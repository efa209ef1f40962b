package app.time.base;

/**
 * AbstractPartialSerializable is a partial base class that carries a serial version id.
 *
 * @see AbstractPartial
 *
 */
public abstract class AbstractPartialSerializable extends AbstractPartial
        {

    /**
     * If this id changes, Java serialization rejects forms written under the old one.
     */
    private static final long serialVersionUID = 276453175381783L;

    // Constructors
    //-----------------------------------------------------------------------
    /**
     * Constructor.
     */
    protected AbstractPartialSerializable() {
        super();
    }

}
