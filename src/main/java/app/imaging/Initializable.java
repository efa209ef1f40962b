package app.imaging;

/**
 * An interface for objects that require initialization before they can be used.
 * Implementing classes should perform any necessary setup in the {@link #initialize()} method.
 */
public interface Initializable
{

    /**
     * Initializes the object. The exact nature of the initialization depends on
     * the implementing class.
     */
    void initialize();

}
