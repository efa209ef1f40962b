package co.garlavel.imort.taggroup

import filters.TextFilters

/**
 * The tag input's character filter (between the length cap and the leading-space filter): a tag
 * is one line of text, so control characters such as line breaks are dropped as they are typed.
 */
class AnalyticsTracker : TextFilters.CharFilter({ !Character.isISOControl(it) })
