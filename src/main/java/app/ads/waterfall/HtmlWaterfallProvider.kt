/*
 * Wraps a ready-made HTML creative in a one-entry waterfall. createWaterfall hands addHtmlEntry to
 * WaterfallQueue as a receiver block, so the entry is added to the queue that block is given.
 */
package app.ads.waterfall

import ads.bidding9.AdSize2
import ads.bidding9.BidderNetwork
import com.common.models.AdData
import com.miteza.adapter.BannerAdAdapter
import com.miteza.waterfall.impl.WaterfallEntryImpl
import java.util.Queue
import waterfall.Waterfall
import app.waterfall.WaterfallQueue

object HtmlWaterfallProvider {
	
	private val TAG = BannerAdAdapter::class.java.canonicalName
	
	private fun addHtmlEntry(localExtras:Map<String, Any?>, html:String, adSize:AdSize2, queue:Queue<in WaterfallEntryImpl>) {
		// Double.MAX_VALUE is the largest Double, passed as the entry's first value. The network
		// is read from the extras with a safe cast, so a missing or mistyped value becomes null
		// rather than throwing.
		queue.add(WaterfallEntryImpl(Double.MAX_VALUE, AdData.Builder()
				.setType("mraid")
				.setTag(TAG)
				.setNetwork(localExtras["miteZaBannerAdType"] as? BidderNetwork)
				.setHtml(html)
				.setSize(adSize)
				.setExtras(localExtras)
				.build()))
	}
	
	fun createWaterfall(html:String, size:AdSize2, localExtras:Map<String, Any?>):Waterfall {
		return WaterfallQueue { addHtmlEntry(localExtras, html, size, this) }
	}
}
