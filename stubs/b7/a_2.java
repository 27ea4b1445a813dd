/*
 * Stand-in for Pigeon's FlutterError (shrunk name b7.a_2): a code, b message, c details.
 */
package b7;

public class a_2 extends RuntimeException {
    public final String a;
    public final String b;
    public final Object c;

    public a_2(String code, String message, Object details) {
        super(message);
        this.a = code;
        this.b = message;
        this.c = details;
    }
}
