/*
 * Outlined string helpers: each appends to the caller's builder and returns its text.
 */
package TextUtils2;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static String finish(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
