/*
 * Contract for values that expose keyframes, report whether they are constant, and build an
 * animation from them.
 */
package animation.model;

import java.util.List;

import animation.keyframe.KeyframeAnimation;

public interface Animatable {
    List getKeyframes();

    boolean hasSingleValue();

    KeyframeAnimation createAnimation();
}
