/*
 * Creates views, view holders and binders for the notification settings list, and all three
 * methods branch the same way on view type. A type that maps to a NotificationSetting is a switch
 * row, -1 is a group header, -2 is a divider, and any other type throws
 * UnsupportedViewTypeException. Each setting row's binder comes from the provider and is told
 * which setting it serves, so its title and the setting it updates on click follow from the view
 * type alone.
 */
package app.notifications

import javax.inject.Inject
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.briroto.x.R
import app.common.lifecycle.Resettable
import app.viewholder.SingleViewViewHolder
import mobi.garlavel.arch.view.adapter.UnsupportedViewTypeException
import mobi.garlavel.view.settings.SettingsItemLayout
import javax.inject.Provider
import ui.adapter.ViewBinderAdapter
import ui.binding.ViewHolderListener
import ui.binding2.NoOpBinder
import ui.binding2.TextViewBinder

class NotificationSettingsViewFactory @Inject constructor(private val binderProvider: Provider<NotificationSettingsBinder>) :
    ViewBinderAdapter.ViewFactory {
    override fun createViewHolder(
        viewType: Int,
        view: View
    ): Resettable {
        // Setting types are checked before the when, so settingForViewType decides which positive
        // types are valid. A type greater than the last setting's ordinal plus one falls through
        // to the else branch and throws.
        return if (NotificationSettingsAdapter.settingForViewType(viewType) != null) {
            SingleViewViewHolder(view as SettingsItemLayout)
        } else {
            when (viewType) {
                -1 -> SingleViewViewHolder(view as TextView) // header
                -2 -> SingleViewViewHolder(view) // divider
                else -> throw UnsupportedViewTypeException(viewType)
            }
        }
    }

    override fun createBinder(viewType: Int): ViewHolderListener<in Resettable, in Any> {
        val setting = NotificationSettingsAdapter.settingForViewType(viewType)
        return if (setting != null) {
            val binder = binderProvider.get()
            binder.setSelectedSetting(setting)
            // The cast is unchecked. It relies on createViewHolder giving setting types a
            // SingleViewViewHolder over a SettingsItemLayout and on the item value being a Boolean.
            binder as ViewHolderListener<in Resettable, in Any>
        } else {
            when (viewType) {
                -1 -> TextViewBinder() as ViewHolderListener<in Resettable, in Any> // header
                -2 -> NoOpBinder() // divider
                else -> throw UnsupportedViewTypeException(viewType)
            }
        }
    }

    override fun createView(viewType: Int, parent: ViewGroup): View {
        return if (NotificationSettingsAdapter.settingForViewType(viewType) != null) {
            inflateLayout(parent, R.layout.view_notification_setting_item)
        } else {
            when (viewType) {
                -1 -> inflateLayout(parent, R.layout.view_notification_setting_header) // header
                -2 -> inflateLayout(parent, R.layout.layout_divider) // divider
                else -> throw UnsupportedViewTypeException(viewType)
            }
        }
    }

    private fun inflateLayout(parent: ViewGroup, layoutId: Int): View {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the view itself.
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
