/*
 * Stand-in for Gson (shrunk name L5.d_2): b is its formatting style; f writes src as JSON to the
 * writer, handing on to real Gson.
 */
package L5;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import e5.a_2;

public class d_2 {
    private final Gson gson = new Gson();
    public final FormattingStyle b = FormattingStyle.COMPACT;

    public void f(Object src, Type type, a_2 writer) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(writer.writer);
        jsonWriter.setFormattingStyle(writer.f);
        jsonWriter.setHtmlSafe(writer.e);
        jsonWriter.setSerializeNulls(writer.h);
        gson.toJson(src, type, jsonWriter);
        jsonWriter.flush();
    }
}
