/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils): the fields of one request. Text fields
 * go out as application/x-www-form-urlencoded (UTF-8), or in the query for GET; once a File is
 * added the body is multipart/form-data with the file's bytes streamed as a part, as the library does.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private static final String BOUNDARY = "----xUtilsFormBoundary7MA4YWxkTrZu0gW";

    // {name, String 或 File}，按加入的顺序
    private final List<Object[]> params = new ArrayList<Object[]>();
    private boolean multipart;

    public void addBodyParameter(String name, String value) {
        params.add(new Object[] {name, value});
    }

    public void addBodyParameter(String key, File file) {
        params.add(new Object[] {key, file});
        multipart = true;
    }

    /** 供 HttpUtils 用：正文的 Content-Type */
    public String getContentType() {
        return multipart ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** 供 HttpUtils 用：文本字段编码成 a=1&b=2 */
    public String getQueryString() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) p[0], "UTF-8"));
            if (p[1] != null) {
                sb.append('=').append(URLEncoder.encode((String) p[1], "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** 供 HttpUtils 用：写出请求正文 */
    public void writeTo(OutputStream out) throws IOException {
        if (!multipart) {
            out.write(getQueryString().getBytes("UTF-8"));
            return;
        }
        for (Object[] p : params) {
            StringBuilder head = new StringBuilder("--").append(BOUNDARY)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
            if (p[1] instanceof File) {
                File file = (File) p[1];
                head.append("; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(p[1] == null ? new byte[0] : ((String) p[1]).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
