/*
 * A fun interface, so callers can pass a Kotlin lambda.
 */
package callback

/** A request's result, handed back on the main thread with the screen that asked for it. */
fun interface ResultCallback<V, T> {
    fun onResult(view: V, data: T)
}
