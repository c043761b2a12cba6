package com.syvetor.drama.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The search history keeps each word once, newest first, and takes no blank word. (Its word views aren't built
 * here: their text colour is hidden, see README.)
 */
@RunWith(RobolectricTestRunner::class)
class SearchFlowLayoutTest {

    @Test
    fun keepsEachWordOnceNewestFirst() {
        val history = SearchFlowLayout(RuntimeEnvironment.getApplication())
        history.setTagList(listOf("Inn", "Spring"))

        assertTrue(history.addTag("Heir"))
        assertFalse(history.addTag("Spring"))
        assertFalse(history.addTag("  "))

        assertEquals(listOf("Heir", "Inn", "Spring"), history.tagList)
    }
}
