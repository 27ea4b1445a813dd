package versions

/**
 * A library name and version, published in the user agent.
 */
class LibraryVersion(name: String, version: String) : W4.a_2(name, version)
