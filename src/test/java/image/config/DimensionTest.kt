/*
 * Unit tests of Dimension's value-and-unit form and its keyframe-list form: toString, range reads,
 * isChanged, isEmpty and the one-slot isCached, plus the names of three ImageKeys.
 */
package image.config

import animation.value.Keyframe
import org.junit.Assert.*
import org.junit.Test

class DimensionTest {
    @Test
    fun valueFormPrintsValueAndUnit() {
        assertEquals("Dimension{value=2.5, unit='dp'}", Dimension(2.5f, "dp").toString())
        // The list form keeps Object's default toString.
        assertTrue(Dimension(listOf(Keyframe(1))).toString().startsWith("image.config.Dimension@"))
    }

    @Test(expected = ClassCastException::class)
    fun valueFormHasNoRange() {
        // Reading start on the value form throws ClassCastException.
        Dimension(1f, "px").start
    }

    @Test
    fun rangeFormReadsFirstKeyframe() {
        val first = Keyframe(1, 2, 0.25f, 0.75f)
        val dimension = Dimension(listOf(first, Keyframe(3)))
        // start, end and current all come from the first keyframe; isChanged(0.5) is true with two
        // keyframes and false with one.
        assertEquals(listOf(0.25f, 0.75f), listOf(dimension.start, dimension.end))
        assertSame(first, dimension.current)
        assertTrue(dimension.isChanged(0.5f))
        assertFalse(dimension.isEmpty)
        assertFalse(Dimension(listOf(Keyframe(3))).isChanged(0.5f))
    }

    @Test
    fun isCachedKeepsOneSlot() {
        val dimension = Dimension(listOf(Keyframe(1)))
        // -1 counts as cached on the first call; 0.5 is cached only right after another 0.5, and
        // 0.6 in between evicts it.
        assertEquals(listOf(true, false, true, false, false),
            listOf(-1f, 0.5f, 0.5f, 0.6f, 0.5f).map { dimension.isCached(it) })
    }

    @Test
    fun imageKeysCarryTheirNames() {
        assertEquals(listOf("image-destination", "image-replacement-text-is-link", "image-size"),
            listOf(ImageKeys.imageDestination, ImageKeys.imageReplacementTextIsLink, ImageKeys.imageSize).map { it.name })
    }
}
