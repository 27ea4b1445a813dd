/*
 * Stand-in for Gson's JsonWriter settings (shrunk name e5.a_2): e html-safe, f formatting
 * style, h serialize nulls, over the given Writer.
 */
package e5;

import com.google.gson.FormattingStyle;

import java.io.Writer;

public class a_2 {
    public final Writer writer;
    public boolean e;
    public FormattingStyle f;
    public boolean h;

    public a_2(Writer writer) {
        this.writer = writer;
    }
}
