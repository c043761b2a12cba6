/*
 * Checks that merging copies a key only when the destination lacks it: level stays 7, not 3. A
 * Date value arrives in the destination as a String rather than as the Date object.
 */
package unnamed

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** Merging the common event properties into an event's own. */
class JsonMergerTest {

    @Test
    fun copiesOnlyMissingKeysAndWritesDatesAsText() {
        val src = JSONObject().put("channel", "store").put("level", 3).put("time", Date(0))
        val dest = JSONObject().put("level", 7)
        JsonMerger.mergeMissing(src, dest)
        assertEquals("store", dest.getString("channel"))
        assertEquals(7, dest.getInt("level"))
        assertTrue(dest.get("time") is String)
    }
}
