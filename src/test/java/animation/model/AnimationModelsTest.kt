/*
 * Checks how the animatable models turn keyframe lists into animation objects. MultiTypeAnimatable
 * picks an animation class and variant from its integer kind, while ListValueAnimatable and
 * SplitDimensionAnimatable pass their keyframe lists through unchanged. hasSingleValue and
 * toString are probed on empty, static and moving lists. The codec-backed base constructor is
 * driven through Robolectric's MediaCodecInfoBuilder, and LayerAnimationState is checked to yield
 * no renderer.
 */
package animation.model

import android.media.MediaCodecInfo
import android.media.MediaFormat
import animation.keyframe.*
import animation.value.Keyframe
import media.codec.CodecQueryException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AnimationModelsTest {
    /**
     * frames holds one keyframe whose start and end values differ (1 and 2); still holds a single
     * static keyframe with value 5.
     */
    private val frames = listOf(Keyframe(1, 2, 0f, 1f))
    private val still = listOf(Keyframe(5))

    @Test
    fun multiTypeAnimatableBuildsAnimationPerKind() {
        // Kinds -1 through 6 cover both edges of the range: by the expected list, -1 and 6 both
        // give Typed2, as kind 0 gives Typed0 and kind 5 gives List.
        val built = (-1..6).map { kind ->
            val animation = MultiTypeAnimatable(kind, frames).createAnimation()
            assertSame(frames, animation.keyframes)
            // Each result is the class name with "KeyframeAnimation" removed, plus its variant if
            // the class has one; for example, a TypedKeyframeAnimation with variant 0 becomes
            // "Typed0", and the list animation adds nothing.
            animation.javaClass.simpleName.removeSuffix("KeyframeAnimation") +
                ((animation as? TypedKeyframeAnimation)?.variant ?: (animation as? IndexedKeyframeAnimation)?.variant ?: "")
        }
        assertEquals(listOf("Typed2", "Typed0", "Indexed0", "Typed1", "Indexed1", "Indexed2", "List", "Typed2"), built)
    }

    @Test
    fun listAndSplitDimensionAnimations() {
        val x = ListValueAnimatable(0, frames)
        val y = ListValueAnimatable(0, still)
        assertSame(frames, x.createAnimation().keyframes)
        val split = SplitDimensionAnimatable(x, y).createAnimation() as SplitDimensionAnimation
        assertEquals(listOf(frames, still), listOf(split.xAnimation.keyframes, split.yAnimation.keyframes))
        // The split animatable keeps no keyframe list of its own, so reading keyframes throws
        // instead of merging the two halves.
        assertThrows(UnsupportedOperationException::class.java) { SplitDimensionAnimatable(x, y).keyframes }
    }

    @Test
    fun hasSingleValueOnlyForEmptyOrOneStaticKeyframe() {
        // hasSingleValue is true for an empty list or exactly one static keyframe. A moving
        // keyframe or two static ones make it false, and the split form is single only when both
        // halves are.
        assertTrue(ListValueAnimatable(0, emptyList<Any>()).hasSingleValue())
        assertTrue(ListValueAnimatable(0, still).hasSingleValue())
        assertFalse(ListValueAnimatable(0, frames).hasSingleValue())
        assertFalse(ListValueAnimatable(0, still + still).hasSingleValue())
        assertTrue(SplitDimensionAnimatable(ListValueAnimatable(0, still), ListValueAnimatable(0, still)).hasSingleValue())
        assertFalse(SplitDimensionAnimatable(ListValueAnimatable(0, still), ListValueAnimatable(0, frames)).hasSingleValue())
    }

    @Test
    fun toStringPrintsOnlyTypeZeroValues() {
        // Kind 3 prints its keyframes as "values=[...]", kind 0 with an empty list prints an empty
        // string, and ListValueAnimatable falls back to the default Object toString.
        assertEquals("values=[Keyframe{startValue=1, endValue=2}]", MultiTypeAnimatable(3, frames).toString())
        assertEquals("", MultiTypeAnimatable(0, emptyList<Any>()).toString())
        assertTrue(ListValueAnimatable(1, frames).toString().startsWith("animation.model.ListValueAnimatable@"))
    }

    /**
     * CodecValue exists only to reach AnimatableValueBase's codec constructor, which looks up
     * capabilities for the given mime on the given codec info.
     */
    private class CodecValue(info: MediaCodecInfo, mime: String) : AnimatableValueBase(info, mime) {
        override fun createAnimation(): KeyframeAnimation? = null
    }

    @Test
    fun codecConstructorStoresCapabilitiesOrThrowsCodecQueryException() {
        val info = MediaCodecInfoBuilder.newBuilder().setName("test.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2)).build()).build()
        // AAC matches the format registered on the built codec, so value holds its
        // CodecCapabilities. "audio/none" has no match and must surface as CodecQueryException
        // with the mime in the message.
        assertTrue(CodecValue(info, MediaFormat.MIMETYPE_AUDIO_AAC).value is MediaCodecInfo.CodecCapabilities)
        try {
            CodecValue(info, "audio/none")
            fail()
        } catch (e: Exception) {
            assertTrue(e is CodecQueryException)
            assertEquals("Unable to get CodecCapabilities for mime: audio/none", e.message)
        }
    }

    @Test
    fun layerAnimationStateRendersNothing() {
        val state = LayerAnimationState()
        assertFalse(state.initialized)
        assertNull(state.scaleValue)
        assertNull(state.createRenderer(null, null, null))
    }
}
