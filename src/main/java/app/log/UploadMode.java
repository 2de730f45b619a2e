package app.log;

/**
 * How a file log's files are uploaded: only on request (NORMAL) or also by the periodic upload (PERIODIC).
 */
public class UploadMode {
    public enum Type {
        NORMAL,
        PERIODIC
    }
}
