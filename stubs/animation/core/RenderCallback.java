// Stands in for Lottie's LottieDrawable as render callback (type only).
package animation.core;

public interface RenderCallback {
}
