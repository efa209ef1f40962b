/*
 * Injection component for TellaRaFragment, built by its Factory from the dependencies, an instance
 * registry, the hosting activity, optional schedule content info and a scheduled time.
 */
package app.studio.scheduleeditor

import androidx.appcompat.app.AppCompatActivity
import viewmodel.retained.InstanceRegistry
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment

interface TellaRaComponent {

    fun inject(fragment: TellaRaFragment)

    interface Factory {

        // scheduleContentInfo may be null, while the scheduled time is always required.
        fun create(
            dependencies: TellaRaDependencies,
            instanceKeeper: InstanceRegistry,
            activity: AppCompatActivity,
            scheduleContentInfo: ScheduleContentInfo?,
            scheduledPostTimeSec: ScheduledTimeSec
        ): TellaRaComponent
    }
}
