/*
 * Stand-in for Firebase's LibraryVersion (shrunk name W4.a_2): a name and its version.
 */
package W4;

public class a_2 {
    public final String a;
    public final String b;

    public a_2(String name, String version) {
        this.a = name;
        this.b = version;
    }
}
