/*
 * Contract for objects that expose an integer view type through viewType.
 */
package ads.nativead

interface ViewTypeProvider {
    val viewType: Int
}
