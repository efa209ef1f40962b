/*
 * Recycler item holding an optional data value and a view type through IndexedValue2.
 */
package app.recycler

open class DataItem<DATA_TYPE> : IndexedValue2 {
    constructor(data: DATA_TYPE) : super(data)

    constructor(data: DATA_TYPE, viewType: Int) : super(data, viewType)

    /**
     * Item with only a view type, so getData returns null and hasData returns false.
     */
    constructor(viewType: Int) : super(null, viewType)

    /**
     * The cast is unchecked, so a stored value of the wrong type fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    fun getData(): DATA_TYPE? {
        return value as DATA_TYPE?
    }

    fun hasData() : Boolean {
       return value != null
    }
}
