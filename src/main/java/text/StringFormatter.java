/*
 * The shrinker's outlined string helpers: concat joins two strings; the others append to the
 * caller's builder and return its text.
 */
package text;

public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String a, String b) {
        return a + b;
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
