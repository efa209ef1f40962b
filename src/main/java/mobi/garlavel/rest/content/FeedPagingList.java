package mobi.garlavel.rest.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A response object that holds its page under its own JSON key (content, comments, tags …):
 * subclasses name that list, and this class answers the Feed calls through it.
 */
public abstract class FeedPagingList<D> implements Feed<D> {

	public abstract PagingList<D> getPagingList();

	/** Takes over the items and paging of the other feed (copies, so later changes stay apart). */
	public void update(Feed<D> other) {
		PagingList<D> list = getPagingList();
		if (other instanceof FeedPagingList) {
			PagingList<D> src = ((FeedPagingList<D>) other).getPagingList();
			list.items = new ArrayList<>(src.items);
			list.paging = new Paging(src.paging);
		} else {
			list.items = new ArrayList<>(other.getList());
		}
	}

	/** Appends the next page: its items after these, its forward cursor instead of this one's. */
	public void updateNext(Feed<D> next) {
		PagingList<D> list = getPagingList();
		PagingList<D> src = pagingListOf(next);
		List<D> items = new ArrayList<>(list.items);
		items.addAll(src.items);
		list.items = items;
		if (list.paging == null) {
			list.paging = new Paging(src.paging);
		} else {
			list.paging.hasNext = src.paging != null && src.paging.hasNext;
			list.paging.cursors.next = src.paging == null ? null : src.paging.getNext();
		}
	}

	/** Prepends the previous page: its items before these, its backward cursor instead of this one's. */
	public void updatePrev(Feed<D> prev) {
		PagingList<D> list = getPagingList();
		PagingList<D> src = pagingListOf(prev);
		List<D> items = new ArrayList<>(src.items);
		items.addAll(list.items);
		list.items = items;
		if (list.paging == null) {
			list.paging = new Paging(src.paging);
		} else {
			list.paging.hasPrev = src.paging != null && src.paging.hasPrev;
			list.paging.cursors.prev = src.paging == null ? null : src.paging.getPrev();
		}
	}

	public void clear() {
		getPagingList().items = new ArrayList<>();
		getPagingList().paging = new Paging();
	}

	public Paging getPaging() {
		return getPagingList().paging;
	}

	private static <D> PagingList<D> pagingListOf(Feed<D> feed) {
		if (feed instanceof FeedPagingList) {
			return ((FeedPagingList<D>) feed).getPagingList();
		}
		PagingList<D> list = new PagingList<>();
		list.items = new ArrayList<>(feed.getList());
		return list;
	}

	@Override
	public List<D> getList() {
		return getPagingList().getList();
	}

	public List<D> getItems() {
		return getPagingList().items;
	}

	@Override
	public int size() {
		return getPagingList().size();
	}

	@Override
	public boolean isEmpty() {
		return getPagingList().isEmpty();
	}

	@Override
	public boolean hasNext() {
		return getPagingList().hasNext();
	}

	/** The cursor to ask for the next page with, or null when the answer had no paging. */
	public String getNext() {
		Paging paging = getPaging();
		return paging == null ? null : paging.getNext();
	}

	@Override
	public boolean hasPrev() {
		return getPagingList().hasPrev();
	}
}
