package gallery.state

import feed.FeedState
import org.junit.Test

/** The gallery's controls hear what it shows from the moment they listen. */
class GalleryStateRelayTest {

    @Test
    fun statesPushedAfterSubscribingReachTheListener() {
        val relay = GalleryStateRelay()
        relay.pushState(FeedState.REPORT)
        val states = relay.states.test()

        relay.pushState(FeedState.CONTENT)
        relay.pushState(FeedState.REPORT)
        states.assertValues(FeedState.CONTENT, FeedState.REPORT)
    }
}
