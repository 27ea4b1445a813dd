/*
 * Stand-in for Firebase's GlobalLibraryVersionRegistrar (shrunk name W4.c_2): c is the single
 * process-wide instance.
 */
package W4;

public class c_2 {
    public static volatile c_2 c;

    public c_2(int kind, byte unused) {
    }
}
