/*
 * Gives the API's items-and-paging JSON the Feed interface; size, emptiness and the next/previous
 * checks treat a null items or paging field as empty or as no further page.
 */
package mobi.garlavel.rest.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON shape of every paged list the API returns: "items" and "paging".
 */
public class PagingList<D> implements Feed<D> {
	public List<D> items = new ArrayList<>();
	public Paging paging = new Paging();

	public Paging getPaging() {
		return paging;
	}

	public List<D> getItems() {
		return items;
	}

	@Override
	public List<D> getList() {
		return items;
	}

	@Override
	public int size() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public boolean hasNext() {
		return paging != null && paging.hasNext();
	}

	@Override
	public boolean hasPrev() {
		return paging != null && paging.hasPrev();
	}

	@Override
	public Feed<D> copy() {
		PagingList<D> copy = new PagingList<>();
		// The copy gets its own list and Paging, but the item objects stay shared.
		copy.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
		copy.paging = new Paging(paging);
		return copy;
	}
}
