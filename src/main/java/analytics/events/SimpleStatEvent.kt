/*
 * Analytics event object that extends InnerStatEvent and declares no properties of its own.
 */
package analytics.events

import mobi.garlavel.analytics.inner.json.InnerStatEvent

internal object SimpleStatEvent : InnerStatEvent()
