/*
 * Stand-in for Gson's JsonIOException (shrunk name com.google.gson.f_2).
 */
package com.google.gson;

public class f_2 extends JsonParseException {
    public f_2(Throwable cause) {
        super(cause);
    }
}
