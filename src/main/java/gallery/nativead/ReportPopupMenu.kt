package gallery.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import co.briroto.x.R

/**
 * Утилитарный класс для отображения меню репорта
 */
object ReportPopupMenu {

    /**
     * Показывает меню репорта для нативной рекламы
     * @param anchorView View, к которому привязывается popup
     * @param context Контекст
     * @param onReportClick Callback для репорта
     * @param onPremiumClick Callback для "Убрать рекламу"
     * @param isNeedShowPremiumItem Флаг показа пункта "Убрать рекламу"
     */
    fun showReportMenu(
        anchorView: View,
        context: Context,
        onReportClick: () -> Unit,
        onPremiumClick: () -> Unit,
        isNeedShowPremiumItem: Boolean
    ) {
        // Inflated without a parent, so the popup's own WRAP_CONTENT size is used.
        val popupView = LayoutInflater.from(context).inflate(R.layout.report_popup_menu, null)
        val reportItem = popupView.findViewById<TextView>(R.id.tvReportItem)
        val removeAdsItem = popupView.findViewById<LinearLayout>(R.id.removeAdsItem)
        // GONE, not INVISIBLE, so the menu shrinks when the premium item is hidden.
        removeAdsItem.visibility = if (isNeedShowPremiumItem) View.VISIBLE else View.GONE

        // The last argument makes the popup focusable, so a touch outside or Back dismisses it.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        reportItem.setOnClickListener {
            // The callback runs before dismiss, and each tap dismisses the menu.
            onReportClick()
            popupWindow.dismiss()
        }

        removeAdsItem.setOnClickListener {
            onPremiumClick()
            popupWindow.dismiss()
        }

        // The popup is shown below the anchor, and a new one is created on every call.
        popupWindow.showAsDropDown(anchorView)
    }
}
