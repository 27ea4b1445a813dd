// Stands in for the shrunk kotlinx.coroutines CoroutineScope.
package U7

typealias D_2 = kotlinx.coroutines.CoroutineScope
