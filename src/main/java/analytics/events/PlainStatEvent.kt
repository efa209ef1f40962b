/*
 * Analytics event object that adds nothing of its own to InnerStatEvent.
 */
package analytics.events

import mobi.garlavel.analytics.inner.json.InnerStatEvent

internal object PlainStatEvent : InnerStatEvent()
