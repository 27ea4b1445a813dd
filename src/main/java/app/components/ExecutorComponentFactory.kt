/*
 * Picks one of four Executor qualifiers by index, resolves that Executor from the container and
 * turns it into a coroutine dispatcher. The four shared companion instances
 * cover indices 0 to 3.
 */
package app.components

import A1.d_2
import D4.e_2
import D4.u_2
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorComponentFactory(
    val index: Int
): e_2{
    override fun d(container: d_2): Any {
        // Index 0 maps to C4.a_2, 1 to C4.c_2 and 2 to C4.b_2. Any other value, including the 3
        // used by fourthInstance, falls through to C4.d_2.
        return when (index) {
            1 -> {
                val exec: Executor = container.d(u_2(C4.c_2::class.java, Executor::class.java))
                exec.asCoroutineDispatcher()
            }
            2 -> {
                val exec: Executor = container.d(u_2(C4.b_2::class.java, Executor::class.java))
                exec.asCoroutineDispatcher()
            }
            0 -> {
                val exec: Executor = container.d(u_2(C4.a_2::class.java, Executor::class.java))
                exec.asCoroutineDispatcher()
            }
            else -> {
                val exec: Executor = container.d(u_2(C4.d_2::class.java, Executor::class.java))
                exec.asCoroutineDispatcher()
            }
        }
    }

    companion object {
        @JvmField
        val defaultInstance = ExecutorComponentFactory(0)
        @JvmField
        val secondInstance = ExecutorComponentFactory(1)
        @JvmField
        val thirdInstance = ExecutorComponentFactory(2)
        @JvmField
        val fourthInstance = ExecutorComponentFactory(3)
    }
}
