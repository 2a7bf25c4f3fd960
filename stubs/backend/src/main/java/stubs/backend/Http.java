// Part of the stand-in for the app's backend server: reading requests (query, form and multipart bodies).
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** A file part of a multipart body. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One call to the API: its action, the auth token, text fields and uploaded files. */
    static final class Request {
        final String method;
        final String action;
        final String token;
        final String host;
        final Map<String, String> fields;
        final Map<String, List<Upload>> files;

        Request(String method, String action, String token, String host,
                Map<String, String> fields, Map<String, List<Upload>> files) {
            this.method = method;
            this.action = action;
            this.token = token;
            this.host = host;
            this.fields = fields;
            this.files = files;
        }

        /** The trimmed field value, or "" when it was not sent. */
        String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        /** The field value, or null when it was not sent (for partial updates). */
        String opt(String name) {
            String v = fields.get(name);
            return v == null ? null : v.trim();
        }

        /** The non-empty uploads sent under that part name. */
        List<Upload> uploads(String name) {
            List<Upload> list = files.get(name);
            return list == null ? Collections.<Upload>emptyList() : list;
        }

        String imageUrl(String imageId) {
            return imageId == null || imageId.isEmpty() ? "" : "http://" + host + "/images/" + imageId;
        }
    }

    static Request read(HttpExchange ex, String defaultHost) throws IOException {
        Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, List<Upload>> files = new LinkedHashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, fields, files);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return new Request(ex.getRequestMethod(), query.get("action_type"),
                ex.getRequestHeaders().getFirst("Xthrifttokenizer"),
                host == null || host.isEmpty() ? defaultHost : host, fields, files);
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A parameter of a header value such as {@code form-data; name="x"; filename="y"}; null when absent. */
    static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
            }
        }
        return null;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, List<Upload>> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return;
            }
            int partEnd = next - 2; // CRLF before the next delimiter
            int hEnd = indexOf(body, headerEnd, partStart);
            if (hEnd >= 0 && hEnd < partEnd) {
                String headers = new String(body, partStart, hEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, partEnd - (hEnd + 4))];
                System.arraycopy(body, hEnd + 4, content, 0, content.length);
                addPart(headers, content, fields, files);
            }
            pos = next;
        }
    }

    private static void addPart(String headers, byte[] content, Map<String, String> fields,
                                Map<String, List<Upload>> files) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                disposition = line.substring(colon + 1);
            }
        }
        if (disposition == null) {
            return;
        }
        String name = headerParam(disposition, "name");
        if (name == null) {
            return;
        }
        String filename = headerParam(disposition, "filename");
        if (filename == null) {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        } else if (content.length > 0) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, content));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
