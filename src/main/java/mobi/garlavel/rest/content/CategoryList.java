package mobi.garlavel.rest.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories an explore category block holds, in the order the server gives them.
 */
public class CategoryList {
	public List<Category> items = new ArrayList<>();
}
