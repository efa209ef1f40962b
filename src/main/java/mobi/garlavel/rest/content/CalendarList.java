package mobi.garlavel.rest.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The compilations an explore calendar block holds, in the order the server gives them.
 */
public class CalendarList {
	public List<Calendar> items = new ArrayList<>();
}
