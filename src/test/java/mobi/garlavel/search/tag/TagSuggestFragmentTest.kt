/*
 * Hosts TagSuggestFragment in the container of a Host fragment that implements the click listener.
 * The fragment's Repository answers each query through a PublishSubject kept per query string, so
 * each test decides when and how every search answers. The tests cover progress followed by a list
 * whose tap reports a tag pick, only the latest query's answer landing, and the empty text for no
 * matches and for errors. The main looper is idled before views are read, so answers reach them.
 */
package mobi.garlavel.search.tag

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.rest.content.Tag
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.search.SearchAdapterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchitem.SearchItem
import searchrepo.Repository

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagSuggestFragmentTest {

    /** Hosts the suggestions the way the tags editor does and records the picks. */
    class Host : Fragment(), SearchAdapterFragment.OnSearchItemClickListener {
        /**
         * Records every SearchItem the listener receives, in order of arrival.
         */
        val picks = mutableListOf<SearchItem>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.suggestTagsContainer }
        override fun onSearchItemClick(searchItem: SearchItem) {
            picks += searchItem
        }
    }

    private val answers = mutableMapOf<String, PublishSubject<TagsFeed>>()
    private val repo = object : Repository<TagsFeed> {
        // getOrPut creates one subject per query on the first search and returns that same subject
        // afterwards, so a test can answer a query the fragment has already subscribed to.
        override fun search(query: String): Observable<TagsFeed> = answers.getOrPut(query) { PublishSubject.create() }
    }
    private lateinit var host: Host
    private lateinit var fragment: TagSuggestFragment

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // repo is assigned before commitNow, so it is in place before the fragment goes through
        // its lifecycle.
        fragment = TagSuggestFragment().also { it.repo = repo }
        host.childFragmentManager.beginTransaction().add(R.id.suggestTagsContainer, fragment).commitNow()
    }

    /**
     * Each tag gets the count 3; feedOf() with no names gives an empty feed, used for the no-match
     * case.
     */
    private fun feedOf(vararg tags: String) = TagsFeed().apply { this.tags.items = tags.map { Tag(it, 3) } }

    private fun list() = fragment.requireView().findViewById<RecyclerView>(R.id.contentView)

    private fun emptyText() = fragment.requireView().findViewById<TextView>(R.id.emptyText)

    @Test
    fun queryShowsSuggestionsAndTapPicksTag() {
        fragment.setSearchQuery("ca")
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.progress).visibility)
        answers.getValue("ca").onNext(feedOf("cats", "cars"))
        shadowOf(Looper.getMainLooper()).idle()
        // RecyclerView creates child views only after measure and layout; without them
        // getChildAt(1) below would find no view.
        list().measure(0, 0)
        list().layout(0, 0, 480, 800)

        assertEquals(2, list().adapter!!.itemCount)
        assertEquals(View.VISIBLE, list().visibility)
        // The second row is cars, so the host records a single pick whose text is cars.
        list().getChildAt(1).performClick()
        assertEquals(listOf("cars"), host.picks.map { it.text })
        assertEquals(SearchItem.TYPE_TAG, host.picks.single().type)
    }

    @Test
    fun onlyLatestQueryAnswerLands() {
        fragment.setSearchQuery("ca")
        fragment.setSearchQuery("do")
        answers.getValue("ca").onNext(feedOf("cats"))
        answers.getValue("do").onNext(feedOf("dogs"))
        shadowOf(Looper.getMainLooper()).idle()

        // Only dogs is shown: by the time the ca subject emits cats, it has lost its observer, so
        // the count is 1, not 2.
        assertEquals(1, list().adapter!!.itemCount)
        assertTrue(answers.getValue("ca").hasObservers().not())
    }

    @Test
    fun noMatchesAndErrorsShowTheEmptyText() {
        fragment.setSearchQuery("zz")
        answers.getValue("zz").onNext(feedOf())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, emptyText().visibility)
        assertEquals("No matching tags", emptyText().text.toString())

        fragment.setSearchQuery("qq")
        // An error answer is handled like an empty one: the empty text shows and progress is
        // hidden.
        answers.getValue("qq").onError(IllegalStateException("offline"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, emptyText().visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.progress).visibility)
    }
}
