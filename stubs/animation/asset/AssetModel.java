// Stands in for Lottie's animatable text/asset properties (type only).
package animation.asset;

public interface AssetModel {
}
