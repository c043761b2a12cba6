package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ordered JSON array writes its values in the order they were added, as JSON text or joined by a separator. */
@RunWith(RobolectricTestRunner::class)
class JsonArrayTest {

    @Test
    fun writesValuesInOrder() {
        val array = JsonArray().addInt(3).addObject("a\"b").addBoolean(true).addObject(JsonArray(listOf(1, null)))
        assertEquals("""[3,"a\"b",true,[1,null]]""", array.toString())
        assertEquals("""3 + "a\"b" + true + [1,null]""", array.join(" + "))
    }
}
