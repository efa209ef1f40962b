package paging

/**
 * The row an explore grid adds after its items while the next page is being asked for, so the
 * adapter can draw a loading tile there; it stands for no item of the feed.
 */
class LoadMoreEvent
