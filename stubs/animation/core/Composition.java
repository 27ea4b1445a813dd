// Stands in for Lottie's LottieComposition (type only).
package animation.core;

public interface Composition {
}
