/*
 * Stand-in for Firebase's DefaultUserAgentPublisher (shrunk name W4.b_2): the library versions
 * of the container plus those of the global registrar.
 */
package W4;

import java.util.Set;

public class b_2 {
    public final Set<?> a;
    public final c_2 b;

    public b_2(Set<?> libraryVersions, c_2 registrar) {
        this.a = libraryVersions;
        this.b = registrar;
    }
}
