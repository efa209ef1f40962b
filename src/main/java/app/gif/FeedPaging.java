/*
 * True only when the feed list is empty and either direction 1 has a next page or direction -1 has
 * a previous one.
 */
package app.gif;

import mobi.garlavel.rest.content.Feed;

public class FeedPaging {
  public static boolean canLoadMore(Feed feed, int loadDirection) {
    return feed.getList().size() == 0 && ((loadDirection == 1 && feed.hasNext()) || (loadDirection == -1 && feed.hasPrev()));
  }
}
