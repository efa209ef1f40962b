package melrovel

import dagger.Binds
import dagger.Module
import zenvorix.host.LimitedTimeOfferController
import zenvorix.host.ZenvoRixFragmentHost

/**
 * The offer screen sees its controller only as the [ZenvoRixFragmentHost] it attaches to its parent.
 */
@Module
internal interface LtoControllerModule {
    @Binds
    fun bindController(controller: LimitedTimeOfferController): ZenvoRixFragmentHost
}
