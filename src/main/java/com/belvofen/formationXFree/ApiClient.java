/*
 * Runs HTTP requests described by a RequestHelper off the main thread and returns the outcome on
 * that helper's activity UI thread. execute starts a thread that calls open to build the
 * connection, then reads the status and body with read and picks onSuccess or onFailure. open
 * sends params through encode, as a query string for GET and as a form body for every other
 * method. The helper supplies the headers, params, retry count and activity, and the single shared
 * instance keeps no request state of its own.
 */
package com.belvofen.formationXFree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Performs the requests that RequestHelper hands over. Each request runs on its own thread with
 * the helper's headers and form-encoded params, and the listener is answered on the helper's
 * activity UI thread.
 */
public class ApiClient {

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * An I/O error is tried again up to the helper's retry count. A 2xx answer goes to onSuccess
     * with the body, any other status or the last I/O error to onFailure.
     */
    public void execute(final RequestHelper _helper, final String _method, final String _url, final String _tag, final RequestHelper.ResponseListener _listener) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String error = null;
                        // The bound is inclusive, so a retry count of 2 allows three attempts;
                        // only an IOException leads to another turn.
                        for (int attempt = 0; attempt <= _helper.getRetryCount(); attempt++) {
                            try {
                                HttpURLConnection connection = open(_helper, _method, _url);
                                final int status = connection.getResponseCode();
                                // An error status carries its text on the error stream, which may
                                // be null; the next line turns that case into an empty body.
                                InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                                final String body = stream == null ? "" : read(stream);
                                // The body is read fully before disconnecting, because
                                // disconnecting releases the connection the stream comes from.
                                connection.disconnect();
                                if (status >= 200 && status < 300) {
                                    _helper.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            _listener.onSuccess(_tag, body);
                                        }
                                    });
                                    return;
                                }
                                error = "HTTP " + status + " " + body;
                                break;
                            } catch (IOException e) {
                                error = e.toString();
                            }
                        }
                        // Copied into a final local because the anonymous Runnable can only
                        // capture effectively final variables; after the last failed attempt it
                        // holds that exception's text.
                        final String message = error;
                        _helper.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _listener.onFailure(_tag, message);
                            }
                        });
                    }
                }).start();
    }

    private HttpURLConnection open(final RequestHelper _helper, final String _method, final String _url) throws IOException {
        String query = encode(_helper.getParams());
        boolean inUrl = _method.equalsIgnoreCase("GET");
        String target = _url;
        if (inUrl && !query.isEmpty()) {
            // Appends with & when the address already has a query, so /ok with q=a b becomes
            // /ok?q=a+b, and /ok?x=1 becomes /ok?x=1&q=a+b.
            target += (_url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(_method.toUpperCase());
        // Headers are set before any body is written, because getOutputStream connects and request
        // properties can no longer be changed after that; String.valueOf turns a null key or value
        // into the text null.
        for (Object entry : _helper.getHeaders().entrySet()) {
            Map.Entry header = (Map.Entry) entry;
            connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
        }
        if (!inUrl && !query.isEmpty()) {
            // A Content-Type the caller put in the headers wins, and the form type is only a
            // default.
            if (connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    /**
     * Joins pairs as key=value with &, each side form-encoded as UTF-8 so a space becomes +. Pair
     * order follows the map's iteration order, and an empty map gives an empty string, which open
     * treats as nothing to send.
     */
    private static String encode(final Map _params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Object entry : _params.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Copies the stream in 8192-byte chunks until end of stream, closes it, then decodes
     * everything as UTF-8 at once, so a multibyte character split across two chunks stays intact.
     */
    private static String read(final InputStream _stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = _stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        _stream.close();
        return out.toString("UTF-8");
    }
}
