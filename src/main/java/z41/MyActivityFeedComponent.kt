package z41

import androidx.appcompat.app.AppCompatActivity
import dagger.BindsInstance
import dagger.Component
import feed.FeedDependencies
import mobi.garlavel.profile.myactivity.MyActivityFeedFragment

/**
 * The activity feed tab's graph: built from the fragment component that hosts the tab (as
 * [FeedDependencies]) and the tab's activity; Dagger's compiler makes DaggerMyActivityFeedComponent
 * from it.
 */
@Component(dependencies = [FeedDependencies::class])
interface MyActivityFeedComponent {
    fun inject(fragment: MyActivityFeedFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: FeedDependencies,
            @BindsInstance activity: AppCompatActivity,
        ): MyActivityFeedComponent
    }
}
