// Stands in for Lottie's BaseLayer (type only).
package animation.layer;

public interface AnimationLayer {
}
