/*
 * Supplies DiffUtil with the size and item comparisons of two appeal lists, so an adapter can
 * animate only the rows that changed. The constructor takes the new list first and the old list
 * second.
 */
package app.solrifen

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import mobi.garlavel.bans.user.AppealList

class AppealDiffCallback(
    private val newAppeals: AppealList,
    private val oldAppeals: AppealList
) : DiffUtil.Callback() {
    /**
     * Items match only when id, ban id, status, reason and creation date are all equal. So an
     * appeal whose status changes is treated as one row removed and another inserted, not as one
     * row updated.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldAppeals.appeals[oldItemPosition]
        val new = newAppeals.appeals[newItemPosition]
        return TextUtils.equals(old.id, new.id) &&
                TextUtils.equals(old.banId, new.banId) &&
                TextUtils.equals(old.status, new.status) &&
                TextUtils.equals(old.reason, new.reason) &&
                old.creationDate == new.creationDate
    }

    override fun getOldListSize(): Int = oldAppeals.appeals.size

    override fun getNewListSize(): Int = newAppeals.appeals.size

    /**
     * Compares the two appeal objects with ==, so the result follows however the appeal type
     * defines equality.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldAppeals.appeals[oldItemPosition]
        val new = newAppeals.appeals[newItemPosition]
        return old == new
    }

}
