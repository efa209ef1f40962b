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

	@Override
	public boolean hasPrev() {
		return getPagingList().hasPrev();
	}
}
