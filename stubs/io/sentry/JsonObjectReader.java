/*
 * Stand-in for Sentry's JsonObjectReader: hands on to Gson's JsonReader (K = nextDouble).
 */
package io.sentry;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class JsonObjectReader extends JsonReader {
    public JsonObjectReader(Reader in) {
        super(in);
    }

    public double K() throws IOException {
        return nextDouble();
    }
}
