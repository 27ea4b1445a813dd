// Stands in for the shrinker's outlined string-concat helper.
package text;

public final class StringFormatter {
    public static String concat(String a, String b) {
        return a + b;
    }
}
