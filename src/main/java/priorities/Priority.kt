package priorities

/**
 * Transport priority; the ordinal is the stored value.
 */
enum class Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST,
}
