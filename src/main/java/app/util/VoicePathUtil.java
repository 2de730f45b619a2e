/*
 * Builds slash-separated voice paths of the form account/voice/type/typeId, with an optional
 * random .amr file name appended. setRoot stores a static root that callers such as
 * ConferenceFileUtil pass as the account segment. No file or directory is created on disk. Each
 * builder logs through LogUtil and returns null when any segment is null or empty.
 */
package app.util;

import java.util.UUID;

public class VoicePathUtil {

    private static final String TAG = "PathUtil";
    private static final String VOICE_DIR_NAME = "voice";
    /**
     * Null until setRoot is called. Until then, getRoot returns null and any path built from it is
     * null.
     */
    private static String root;

    public static void setRoot(String root) {
        VoicePathUtil.root = root;
    }

    public static String getRoot() {
        return root;
    }

    public static String getVoiceDirectory(String account, String type, String typeId) {
        return buildDirectory(account, VOICE_DIR_NAME, type, typeId);
    }

    public static String createVoiceFilePath(String account, String type, String typeId) {
        // Each call gets a fresh random UUID. For example, account "a", type "conference" and id
        // "7" give a/voice/conference/7/<uuid>.amr.
        String file_name = UUID.randomUUID().toString() + ".amr";
        return buildFilePath(account, VOICE_DIR_NAME, type, typeId, file_name);
    }

    /**
     * 根据文件信息获取文件完整路径
     * 路径格式 目录 + "/" + fileName
     */
    private static String buildFilePath(String account, String fileDir, String typeName, String typeId, String fileName) {
        String filePath = null;
        // All five parts must be non-empty. fileName is the one part buildDirectory does not
        // check.
        if (account != null && !account.isEmpty() && fileDir != null && !fileDir.isEmpty()
                && typeName != null && !typeName.isEmpty() && typeId != null
                && !typeId.isEmpty() && fileName != null && !fileName.isEmpty()) {

            String directory = buildDirectory(account, fileDir, typeName, typeId);
            if (directory != null && !directory.isEmpty()) {
                filePath = directory + "/" + fileName;
            } else {
                LogUtil.error(TAG, "getFilePath directory null");
            }
        } else {
            LogUtil.error(TAG, "Util.getFilePath some filed null");
        }

        return filePath;
    }

    /**
     * 根据文件信息返回一个目录
     * 路径格式 account/fileDir/typeName/typeId
     */
    private static String buildDirectory(String account, String fileDir, String typeName, String typeId) {

        String directory = null;
        if (account != null && !account.isEmpty() && fileDir != null && !fileDir.isEmpty()
                && typeName != null && !typeName.isEmpty() && typeId != null
                && !typeId.isEmpty()) {

            // Segments are joined without escaping, so a segment that contains '/' adds extra
            // directory levels.
            directory = account + "/" + fileDir + "/" + typeName + "/" + typeId;

        } else {
            LogUtil.error(TAG, "getDirectory some filed null");
        }

        return directory;
    }
}
