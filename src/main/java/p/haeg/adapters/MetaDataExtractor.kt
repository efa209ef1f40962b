package p.haeg.adapters

/** Reads a creative's metadata off a network's ad object of type [T]. */
interface MetaDataExtractor<T> {
    /** The creative's markup or metadata read so far; none by default. */
    fun getData(): Any? = null
}
