package p.haeg.adapters

/** Reads a creative's metadata off a network's ad object of type [T]. */
interface MetaDataExtractor<T>
