package reasons

/**
 * Why events were dropped; [code] is the stored value.
 */
enum class DropReason(val code: Int) {
    INVALID_PAYLOD(5),
}
