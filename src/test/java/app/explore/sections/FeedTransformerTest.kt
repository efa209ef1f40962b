/*
 * Builds fourteen bare GarlaVel items holding only an id and a type, runs them through
 * FeedTransformer.interleaveItems and checks the returned id order, then the input list.
 */
package app.explore.sections

import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The explore grid's mix: videos move into the promoted slots that hold pictures, in feed order. */
class FeedTransformerTest {

    @Test
    fun theFirstVideosTakeThePromotedPictureSlotsAndVideosAlreadyThereStay() {
        val items = listOf(
            item("p0", "pic"), item("v1", "video_clip"), item("p2", "pic"), item("v3", "coub"),
            item("p4", "pic"), item("p5", "pic"), item("p6", "pic"), item("p7", "pic"),
            item("p8", "pic"), item("p9", "pic"), item("p10", "pic"), item("p11", "pic"),
            item("v12", "video_clip"), item("p13", "pic"),
        )

        val mixed = FeedTransformer().interleaveItems(items)

        // Only two items move: v1 goes from index 1 to index 4 and p4 takes index 1, while v3 at
        // index 3 and v12 at index 12 keep their places.
        assertEquals(
            listOf("p0", "p4", "p2", "v3", "v1", "p5", "p6", "p7", "p8", "p9", "p10", "p11", "v12", "p13"),
            mixed.map { it.id },
        )
        assertEquals("the input list is left as it was", "v1", items[1].id)
    }

    private fun item(id: String, type: String) = GarlaVel().also {
        it.id = id
        it.type = type
    }
}
