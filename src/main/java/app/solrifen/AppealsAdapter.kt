/*
 * Shows appeals in a RecyclerView, one row per appeal with its status, date, ban reason and a
 * cancel button. The adapter keeps its own list of items. submitAppeals diffs an incoming list
 * against that list with AppealDiffCallback, sends the changes to the RecyclerView, then copies
 * the incoming items in. Each row's cancel button passes its appeal to the listener given at
 * construction.
 */
package app.solrifen

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.gif.DateFormatter
import app.util2.lazyNone
import app.view.ext.inflate
import co.briroto.x.R
import mobi.garlavel.bans.user.AppealInfo
import mobi.garlavel.bans.user.AppealList
import mobi.garlavel.bans.user.AppealStatus
import android.view.View

class AppealsAdapter(
    private val itemClickListener: AppealsPresenter.AppealCancelListener
) : RecyclerView.Adapter<AppealsAdapter.AppealViewHolder>() {
    /**
     * This is the adapter's own copy of the shown items. AppealsLoader later removes cancelled
     * items from the list it submitted, and because this copy is separate, the diff still sees the
     * old contents until the next submit.
     */
    private val appealList = AppealList(ArrayList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppealViewHolder =
        AppealViewHolder(itemClickListener, parent.inflate(R.layout.appeal_item))

    override fun getItemCount(): Int = appealList.appeals.size

    override fun onBindViewHolder(holder: AppealViewHolder, position: Int) {
        holder.bind(appealList.appeals[position])
    }

    /**
     * calculateDiff reads the current contents, so the old items must still be in place when it
     * runs. The stored list is replaced right after the change notifications are sent.
     */
    fun submitAppeals(newAppealList: AppealList) {
        DiffUtil.calculateDiff(AppealDiffCallback(newAppealList, appealList)).apply {
            dispatchUpdatesTo(this@AppealsAdapter)
        }
        with(appealList.appeals) {
            clear()
            addAll(newAppealList.appeals)
        }
    }

    class AppealViewHolder(
        private val itemClickListener: AppealsPresenter.AppealCancelListener,
        view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Each format string is read from resources on first use and then reused for every later
         * bind of this holder.
         */
        private val dateFormat by lazyNone {
            itemView.context.getString(R.string.appeal_screen_appeal_date)
        }

        private val reasonFormat by lazyNone {
            itemView.context.getString(R.string.appeal_screen_ban_reason_android)
        }

        private val statusView: TextView = itemView.findViewById(R.id.status)

        private val dateView: TextView = itemView.findViewById(R.id.date)

        private val reasonView: TextView = itemView.findViewById(R.id.reason)

        private val cancelButton: Button = itemView.findViewById(R.id.cancel)

        fun bind(appealInfo: AppealInfo) {
            with(statusView) {
                setText(appealInfo.appealStatus.text)
                setTextColor(itemView.context.getColor(appealInfo.appealStatus.colorRes))
            }
            with(dateView) {
                // The format string's placeholder receives the full date built from the creation
                // time in milliseconds.
                text = String.format(dateFormat, DateFormatter.formatFullDate(appealInfo.creationDateInMillis))
            }
            with(reasonView) {
                text = String.format(
                    reasonFormat,
                    itemView.context.getString(appealInfo.banReason.reasonRes)
                )
            }
            with(cancelButton) {
                // Only pending appeals can be cancelled
                isVisible = appealInfo.appealStatus == AppealStatus.PENDING
                // The click listener is set again on every bind, so a recycled row always reports
                // the appeal it currently shows.
                setOnClickListener { itemClickListener.onCancel(appealInfo) }
            }
        }
    }
}
