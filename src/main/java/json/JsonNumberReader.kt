package json

/**
 * Reader of JSON numbers that keeps whole numbers as Int.
 */
class JsonNumberReader
