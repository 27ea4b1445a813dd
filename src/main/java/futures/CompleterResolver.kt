package futures

/**
 * CallbackToFutureAdapter.Resolver role: arranges for [completer] to be settled and returns a
 * label for the operation.
 */
interface CompleterResolver {
    fun attachCompleter(completer: ResultCallback): Any
}
