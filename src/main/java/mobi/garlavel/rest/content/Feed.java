package mobi.garlavel.rest.content;

import java.util.List;

/**
 * A page of a server list as the screens see it: its items and whether more can be asked for.
 */
public interface Feed<D> {
	List<D> getList();

	int size();

	boolean isEmpty();

	boolean hasNext();

	boolean hasPrev();

	Feed<D> copy();
}
