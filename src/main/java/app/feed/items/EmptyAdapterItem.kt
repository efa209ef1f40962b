/*
 * A single shared instance stands for a list row with no content.
 */
package app.feed.items

import adapter.BaseAdapterItem

object EmptyAdapterItem : BaseAdapterItem()
