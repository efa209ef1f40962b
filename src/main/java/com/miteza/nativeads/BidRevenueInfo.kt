/*
 * Holds a bid price and two URL-presence flags as NativeAdInfo, built only through the companion
 * factory; fromBid converts a bid to dollars with BidPriceConverter and leaves both flags null.
 */
package com.miteza.nativeads

import ads.adapters.BidPriceConverter
import ads.nativead.model.NativeAdInfo
import com.facebook.biddingkit.gen.BidWithNotification

class BidRevenueInfo private constructor(
  private val _revenuePerView: Double?,
  private val _nurlExist: Boolean?,
  private val _burlExist: Boolean?
) : NativeAdInfo {

  /**
   * The stored value is divided by 1000 on every read, so a stored 2.5 reports 0.0025; null stays
   * null.
   */
  override val revenuePerView: Double? get() {
    return _revenuePerView?.div(1000)
  }

  override val revenuePrecisionType: String get() {
    return "exact"
  }

  override val isBurlExist: Boolean? get() {
    return _burlExist
  }

  override val isNurlExist: Boolean? get() {
    return _nurlExist
  }

  override fun toStringReport(): String {
    return ""
  }

  companion object Factory {
    /**
     * Takes burl before nurl but passes them to the constructor in its nurl-then-burl order, so
     * callers must follow this argument order.
     */
    fun create(
      _revenuePerView: Double?,
      _burlExist: Boolean?,
      _nurlExist: Boolean?,
    ): BidRevenueInfo {
      return BidRevenueInfo(_revenuePerView, _nurlExist, _burlExist)
    }

    /**
     * A null bid yields null revenue.
     */
    fun fromBid(bid: BidWithNotification?): BidRevenueInfo {
      val data = bid?.let { BidPriceConverter.toDollars(it) }
      return create(data, null, null)
    }
  }
}
