/*
 * Downloads a URL's body as text over HttpURLConnection, with 15-second connect and read timeouts.
 * Error statuses become an IOException, and the connection is released on every path.
 */
package com.lorvivia.mapcoc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Json {

    /**
     * Fetches the URL and returns the body. Throws when the request fails or the server answers
     * with an error status.
     */
    public String getData(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Asking for the response code sends the request. For example, a 404 becomes "HTTP 404
            // for" followed by the URL, before any body is read.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs after both the return and the throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
