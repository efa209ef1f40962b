package feed.extraelements2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A feed without extra elements: nothing is fetched or stored, and the list it gives may be added to. */
class EmptyExtraElementsRepositoryTest {

    @Test
    fun fetchGivesOneEmptyMutableListAndNoStoredElement() {
        val repository = EmptyExtraElementsRepository()
        repository.saveElements(emptyList())

        val lists = repository.fetchElements(listOf("chats", "comments")).toList().blockingGet()

        assertEquals(1, lists.size)
        assertTrue(lists[0].isEmpty())
        // The feed controller adds loaded elements to this list in place.
        @Suppress("UNCHECKED_CAST")
        (lists[0] as MutableList<Any?>).add(null)
        assertEquals(1, lists[0].size)
        assertNull(repository.getElementByType("chats"))
    }
}
