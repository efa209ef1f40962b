package activity.holders

import app.recycler.IndexedValue2
import mobi.garlavel.profile.myactivity.holders.Category

/**
 * The adapter item of a header row in the activity feed; it wraps no News, so the adapter checks
 * for it before it reads an item as news.
 */
class CategoryActivityItem(val category: Category) : IndexedValue2(category)
