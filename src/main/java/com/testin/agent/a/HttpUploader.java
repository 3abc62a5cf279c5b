/*
 * Sends report data to a URL in one POST and returns the response text.
 */
package com.testin.agent.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads to the collector.
 */
public class HttpUploader {

    /**
     * POSTs data to url, with the header JSON of action in the request header "head". Returns the
     * response body, empty when the request fails.
     */
    public static String post(String url, String data, String action, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // ReportBuilder.header turns the action into header JSON, which travels in the request
            // header "head" next to the body.
            connection.setRequestProperty("head", com.testin.agent.d.ReportBuilder.header(action));
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until the end of the stream, so a body of any length is
            // collected before it is decoded.
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding waits until all bytes are in, so a multi-byte UTF-8 character split across
            // two chunks stays whole.
            return body.toString("UTF-8");
        } catch (Exception e) {
            com.testin.agent.base.TestinLog.error("TestinHttp", "Upload failed: " + e);
            // An empty string stands for every failure, including an error status, because
            // getInputStream throws for those.
            return "";
        } finally {
            // disconnect runs after success and after failure; connection is null only when
            // creating the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
