/*
 * Groups a layer's animatable properties (scale, rotation, opacity, position, anchor, trim start
 * and end, stroke width, dash offset and fill color) with a resources model and a keyframe source.
 * Every field is fixed at construction except the initialized flag, which starts false.
 */
package animation.model;

import animation.asset.AssetModel;
import animation.content.RenderableModel;
import animation.core.Composition;
import animation.core.RenderCallback;
import animation.layer.AnimationLayer;
import animation.render.Renderer;

public final class LayerAnimationState implements RenderableModel {
    public boolean initialized = false;
    public final AssetModel resources;
    public final Animatable keyframeSource;
    /**
     * Scale and opacity use MultiTypeAnimatable, so their animation variant depends on each
     * value's kind. The other properties use plain list-backed values.
     */
    public final MultiTypeAnimatable scaleValue;
    public final ListValueAnimatable rotationValue;
    public final MultiTypeAnimatable opacityValue;
    public final ListValueAnimatable positionValue;
    public final ListValueAnimatable anchorValue;
    public final ListValueAnimatable trimStart;
    public final ListValueAnimatable trimEnd;
    public final ListValueAnimatable strokeWidth;
    public final ListValueAnimatable dashOffset;
    public final ListValueAnimatable fillColor;

    /**
     * The no-argument form leaves every property null, so code that builds animations from this
     * state must check each field for null first.
     */
    public LayerAnimationState() {
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public LayerAnimationState(
            AssetModel resources,
            Animatable keyframeSource,
            MultiTypeAnimatable scaleValue,
            ListValueAnimatable rotationValue,
            MultiTypeAnimatable opacityValue,
            ListValueAnimatable positionValue,
            ListValueAnimatable anchorValue,
            ListValueAnimatable trimStart,
            ListValueAnimatable trimEnd,
            ListValueAnimatable strokeWidth,
            ListValueAnimatable dashOffset,
            ListValueAnimatable fillColor) {
        this.resources = resources;
        this.keyframeSource = keyframeSource;
        this.scaleValue = scaleValue;
        this.rotationValue = rotationValue;
        this.opacityValue = opacityValue;
        this.positionValue = positionValue;
        this.anchorValue = anchorValue;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.strokeWidth = strokeWidth;
        this.dashOffset = dashOffset;
        this.fillColor = fillColor;
    }

    @Override
    public final Renderer createRenderer(Composition composition, RenderCallback callback, AnimationLayer layer) {
        return null;
    }
}
