package com.ixrevan.sns.internal.core.presentation.camera

import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

// The screen's camera: the provider it got and the lifecycle owner its use cases are bound to.
class CameraX {
    var provider: Any? = null
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        // Listener of the provider future: takes the provider, binds to the owner, then reports ready.
        fun a(future: ListenableFuture<*>, camera: CameraX, owner: LifecycleOwner, onReady: kotlin.jvm.functions.Function0<*>) {
            camera.provider = future.get()
            camera.lifecycleOwner = owner
            onReady.invoke()
        }
    }
}
