/*
 * Builds a multipart/form-data body for uploading an image file. The body has a pic_name text part
 * holding the file name, then a file part holding the raw bytes. The constructor takes the name
 * from the path's last segment, and getContentType supplies the matching header.
 */
package app.network;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * 用户头像上传工具类
 */

public class HeadUploader {

    private static final String TAG = "UploadHead";

    private String filePath, fileName;

    /**
     * buildBody and getContentType must agree on this value; being static, both read the same one.
     */
    static String boundary = "----7d4a6d158c9";

    private Map<String, String> headers;

    final String lineEnd = "\r\n", twoHyphens = "--";

    public HeadUploader(String filePath) {
        this.filePath = filePath;
        String[] strings = filePath.split("/");
        // "/a/b.png" gives fileName "b.png". A path ending in "/" yields the last non-empty
        // segment, because split drops trailing empty strings.
        if (strings.length > 0) {
            fileName = strings[strings.length - 1];
        }
    }

    public static String getContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    public byte[] buildBody() {
        StringBuffer header = new StringBuffer();
        header.append(twoHyphens).append(boundary).append(lineEnd);
        header.append("Content-Disposition: form-data;name=\"pic_name\"").append(lineEnd).append(lineEnd);
        header.append(fileName).append(lineEnd);

        header.append(twoHyphens).append(boundary).append(lineEnd);
        header.append("Content-Disposition: form-data;name=\"file\";filename=\"").append(fileName).append("\"").append(lineEnd);
        header.append("Content-Type:image/png").append(lineEnd).append(lineEnd);
        byte[] header_content = header.toString().getBytes();
        byte[] content = readFile();
        // Closing delimiter: a CRLF that ends the file data, then --boundary-- and a final CRLF.
        byte[] last = ("\r\n" + twoHyphens + boundary + twoHyphens + "\r\n").getBytes();
        byte[] body = new byte[header_content.length + content.length + last.length];
        System.arraycopy(header_content, 0, body, 0, header_content.length);
        System.arraycopy(content, 0, body, header_content.length, content.length);
        System.arraycopy(last, 0, body, header_content.length + content.length, last.length);

        new String(body);
        return body;
    }

    public byte[] readFile() {
        byte[] buffers = null;
        try {
            File file = new File(filePath);
            FileInputStream ins = new FileInputStream(file);
            buffers = new byte[ins.available()];
            ins.read(buffers);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffers;
    }


}
