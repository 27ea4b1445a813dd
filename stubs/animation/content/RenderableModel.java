// Stands in for Lottie's ContentModel.
package animation.content;

import animation.core.Composition;
import animation.core.RenderCallback;
import animation.layer.AnimationLayer;
import animation.render.Renderer;

public interface RenderableModel {
    Renderer createRenderer(Composition composition, RenderCallback callback, AnimationLayer layer);
}
