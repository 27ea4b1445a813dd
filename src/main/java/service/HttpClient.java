/*
 * Synchronous HTTP POST for the sound module: gives (status, body); a failed connection gives
 * (-1, the error) instead of throwing, so the caller can try the next address.
 */
package service;

import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpClient {

    private HttpClient() {
    }

    /**
     * The authorization value is sent as the header unchanged, and body is written raw as an octet
     * stream.
     */
    public static Pair<Integer, String> post(Context context, String url, String authorization, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 seconds each for connecting and reading; a timeout is an IOException and
            // so ends as (-1, its text).
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Closing the output stream completes the request body before getResponseCode sends
            // the request and waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // For a status of 400 or above the body sits in the error stream, which can be null;
            // the null check below then gives an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        response.write(buffer, 0, n);
                    }
                }
            }
            // The body is always decoded as UTF-8, whatever charset the server names.
            return new Pair<>(status, new String(response.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The returned text is the exception's class name plus its message.
            return new Pair<>(-1, e.toString());
        } finally {
            // Disconnects on both the success and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
