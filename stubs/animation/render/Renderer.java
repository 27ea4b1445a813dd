// Stands in for Lottie's Content (type only).
package animation.render;

public interface Renderer {
}
