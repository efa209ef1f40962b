/*
 * Declares a self-typed builder whose build returns the implementing type.
 */
package ads.bidding9

interface Builder<Self : Builder<Self>> {
    fun build(): Self
}
