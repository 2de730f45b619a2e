/*
 * Static helpers that read, write, measure and delete files in the app's private files directory,
 * at arbitrary paths, in assets and in streams. Writes go through writeStringToStream, which
 * pushes the whole string through the stream's FileChannel. File reads go through
 * readMappedString, which memory-maps the file and decodes it as UTF-8. Most public methods catch
 * their own exceptions, print the stack trace and fall back to false, 0, null or the empty string,
 * so callers see failures only as those values. Each stream or channel opened here is closed in a
 * finally block through IoUtils.closeAndLog.
 */
package stats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.zip.GZIPInputStream;

public class FileUtils {

    /**
     * When true, readMappedString measures its elapsed time and logs it with the file size; no
     * other method reads this flag.
     */
    private static boolean DEBUG = false;

    /**
     * Returned by the string readers on every failure, so a caller cannot tell a missing or
     * unreadable file from an empty one.
     */
    private static final String EMPTY = "";

    /**
     * files目录下文件是否存在
     *
     * @param context  应用context
     * @param fileName 文件名
     * @return true如果文件存在，false反之
     */
    public static boolean fileExistsInFilesDir(Context context, String fileName) {
        // The path is built by plain concatenation, so a fileName containing separators points
        // into a subdirectory of the files directory.
        return fileExists(context.getFilesDir().getAbsolutePath() + "/" + fileName);
    }

    /**
     * 文件是否存在
     *
     * @param filePath 文件路径
     * @return true如果文件存在，false反之
     */
    public static boolean fileExists(String filePath) {
        try {
            // A null or empty path reports false without creating a File.
            if (!TextUtils.isEmpty(filePath)) {
                return new File(filePath).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取filePath路径下文件(夹)大小
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    public static long getDirectorySize(File filePath) {
        long fileSize = 0;
        // A null File or a missing path gives 0.
        if (filePath != null && filePath.exists()) {
            // listFiles returns null for a plain file, so passing a file rather than a directory
            // also yields 0, not the file's length.
            File flist[] = filePath.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i] != null) {
                        if (flist[i].isDirectory()) {
                            // Recurses depth-first, summing the lengths of nested files; directory
                            // entries themselves add nothing.
                            fileSize = fileSize + getDirectorySize(flist[i]);
                        } else {
                            fileSize = fileSize + flist[i].length();
                        }
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * file目录下文件大小
     *
     * @param context  应用context
     * @param fileName 文件名
     * @return 文件大小
     */
    public static long getFileLengthInFilesDir(Context context, String fileName) {
        String filePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        long fileLength = 0;
        try {
            File file = new File(filePath);
            // File.length returns 0 for a file that does not exist, so a missing file and an empty
            // file both give 0.
            fileLength = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileLength;
    }

    /**
     * get file length
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    public static long getFileLength(File filePath) {
        long fileLength = 0;
        try {
            // A null argument throws NullPointerException here, which the catch turns into a
            // length of 0.
            fileLength = filePath.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileLength;
    }

    /**
     * Writes the whole string in one channel write and closes the channel afterwards, while the
     * caller still owns the stream and closes it too. A null data throws NullPointerException to
     * the caller.
     */
    public static void writeStringToStream(FileOutputStream outputStream, String data) throws IOException {
        FileChannel channel = null;
        try {
            channel = outputStream.getChannel();

            // getBytes uses the platform default charset, while readMappedString always decodes
            // UTF-8, so the two agree only where the default is UTF-8.
            byte[] bytes = data.getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.put(bytes);
            // flip sets the limit to the bytes just put and moves the position back to 0; without
            // it, write would see nothing to send.
            buffer.flip();
            channel.write(buffer);
        } finally {
            IoUtils.closeAndLog(channel);
        }
    }

    /**
     * 写数据到文件
     *
     * @param filePath 文件
     * @param data     文件数据
     * @param append   true表示追加方式，false反之
     * @return 是否写成功
     */
    public static boolean writeStringToFileWithMode(String filePath, String data, boolean append) {
        boolean isOK = false;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // With append false an existing file is truncated; a missing parent directory makes
            // this throw, which leaves isOK false.
            fos = new FileOutputStream(file, append);
            writeStringToStream(fos, data);
            // Set only after the write has returned, so any exception from opening or writing
            // reports false.
            isOK = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(fos);
        }
        return isOK;
    }

    /**
     * 写数据到文件
     *
     * @param filePath 文件
     * @param data     文件数据
     */
    public static boolean writeStringToFile(String filePath, String data) {
        return writeStringToFileWithMode(filePath, data, false);
    }

    /**
     * 写数据到文件
     *
     * @param context  应用context
     * @param fileName 文件名
     * @param data     将 字符 保存到 data/data/包包名/File/fileName
     * @return 是否写成功
     */
    public static boolean writeStringToPrivateFile(Context context, String fileName, String data) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE without MODE_APPEND replaces any earlier content of the file.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writeStringToStream(outputStream, data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeAndLog(outputStream);
        }
    }

    /**
     * 写数据到文件
     *
     * @param context  应用的context
     * @param fileName 文件名
     * @param data     将 字符 保存到 data/data/包包名/File/fileName
     * @return 是否写成功
     */
    public static boolean appendStringToPrivateFile(Context context, String fileName, String data) {
        FileOutputStream outputStream = null;
        try {
            // Adding MODE_APPEND keeps the existing content and writes after it; the file is
            // created if it is absent.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
            writeStringToStream(outputStream, data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeAndLog(outputStream);
        }
    }

    /**
     * 读取文件字符串
     *
     * @param stream 文件流
     * @return 读取的字符串
     * @throws IOException
     */
    public static String readMappedString(FileInputStream stream) throws IOException {
        //for debug
        long start = 0;
        long size = 0;
        if (DEBUG) {
            start = System.currentTimeMillis();
        }

        FileChannel fileChannel = null;
        try {
            fileChannel = stream.getChannel();
            // size is declared outside the try so the debug log in finally can report it.
            size = fileChannel.size();

            // Maps the whole file at once, so no copy loop is needed; an empty file maps to an
            // empty buffer and decodes to the empty string.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            // A fresh decoder reports malformed input instead of replacing it, so a file that is
            // not valid UTF-8 throws CharacterCodingException, which the callers turn into the
            // empty string.
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            return decoder.decode(mappedByteBuffer).toString();
        } finally {
            IoUtils.closeAndLog(fileChannel);
            if (DEBUG)
                Log.d(EMPTY, "readString take mills: " + (System.currentTimeMillis() - start) + " size=" + size);
        }
    }

    /**
     * 读文件字符串
     *
     * @param filePath 文件
     * @return 文件数据
     */
    public static String readStringFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return EMPTY;
        }

        File file = new File(filePath);
        // A missing file is logged through StatLog and gives the empty string without opening a
        // stream.
        if (!file.exists()) {
            StatLog.debugWithTag(EMPTY, "readStringFromFile, File is not exist: " + filePath);
            return EMPTY;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return readMappedString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(inputStream);
        }

        return EMPTY;
    }

    /**
     * 读文件字符串
     *
     * @param context  应用的context
     * @param fileName 文件名
     * @return 文件数据
     */
    public static String readStringFromPrivateFile(Context context, String fileName) {
        // Checked first so that a missing private file gives the empty string before openFileInput
        // can throw FileNotFoundException.
        if (!fileExistsInFilesDir(context, fileName)) {
            StatLog.debugWithTag(EMPTY, "readStringFromFile, File[data/data/] is not exist: " + fileName);
            return EMPTY;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            return readMappedString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(inputStream);
        }
        return EMPTY;
    }

    /**
     * Reads the stream to its end and decodes all bytes as UTF-8. The input is not closed here, so
     * the caller keeps ownership of it. An IOException part-way returns the empty string rather
     * than what was read so far.
     */
    public static String readStreamToString(InputStream input) {
        if (input == null) {
            return EMPTY;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int len;
            while ((len = input.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }

            byte[] bytes = bos.toByteArray();
            if (bytes == null) {
                return EMPTY;
            } else {
                return new String(bytes, "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(bos);
        }
        return EMPTY;
    }

    /**
     * The limit is checked only after each chunk of up to 1024 bytes is buffered, so the result
     * can exceed limitSize by up to 1024 bytes: with limitSize 1500, two full reads give 2048
     * bytes before the loop stops. A cut can split a multi-byte UTF-8 character, which the String
     * constructor turns into a replacement character. The input is not closed here.
     */
    public static String readStreamToStringLimited(InputStream input, long limitSize) {
        if (input == null) {
            return EMPTY;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int len;
            while ((len = input.read(buff)) != -1) {
                bos.write(buff, 0, len);
                if (bos.size() > limitSize) {
                    break;
                }
            }

            byte[] bytes = bos.toByteArray();
            if (bytes == null) {
                return EMPTY;
            } else {
                return new String(bytes, "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(bos);
        }
        return EMPTY;
    }

    /**
     * Reads the first two bytes as a little-endian number, compares it with GZIP_MAGIC, then calls
     * reset on the stream it read from. Bytes 0x1f then 0x8b give 0x1f | 0x8b00 = 0x8b1f, which
     * matches. On an empty stream both reads return -1, giving 0xffff, so the result is false.
     */
    public static boolean isGzipStream(InputStream inputStream) {
        InputStream is = inputStream;
        // Streams without mark support are wrapped so that mark and reset can be called on them.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        // The read limit of 2 covers exactly the two header bytes read before reset.
        is.mark(2);
        int magic = 0;
        boolean isGzip = false;
        try {
            magic = is.read() & 0xff | ((is.read() << 8) & 0xff00);
            is.reset();
            isGzip = magic == GZIPInputStream.GZIP_MAGIC;
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
        return isGzip;
    }

    /**
     * Returns the asset's text, decompressing it first when it begins with the gzip header, so
     * plain and gzip-compressed assets are read the same way. A null context or an empty name, and
     * any exception, give the empty string.
     */
    public static String readAssetString(Context context, String assetName) {
        if (TextUtils.isEmpty(assetName) || (context == null)) {
            return EMPTY;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int len;
            byte[] buff = new byte[1024];
            inputStream = context.getAssets().open(assetName);
            // 已压缩是gzip流
            if (isGzipStream(inputStream)) {
                // GZIPInputStream parses its own header from the current position, so this depends
                // on isGzipStream having reset the stream to its first byte.
                gzipInputStream = new GZIPInputStream(inputStream);
                while ((len = gzipInputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }
            } else {
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }
            }

            byte[] bytes = outputStream.toByteArray();
            if (bytes == null) {
                return EMPTY;
            } else {
                return new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // All three are closed whether or not they were opened, because closeAndLog skips any
            // that are still null.
            IoUtils.closeAndLog(inputStream);
            IoUtils.closeAndLog(outputStream);
            IoUtils.closeAndLog(gzipInputStream);
        }
        return EMPTY;
    }

    /**
     * 读取Asset文件，并转成Bitmap格式返回。
     *
     * @param context   Android上下文。
     * @param assetFile 文件所在路径，是一个assets包内的相对路径。
     * @return Bitmap对象。
     */
    public static Bitmap decodeAssetBitmap(Context context, String assetFile) {
        // Returns null when the asset cannot be opened or BitmapFactory cannot decode it; the
        // exception is only printed.
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = context.getAssets().open(assetFile);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(inputStream);
        }
        return bitmap;
    }

    /**
     * 删除路径filePath指向的文件
     *
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                // File.delete returns false for a missing file and for a non-empty directory;
                // deleteRecursively removes a whole tree.
                return new File(filePath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * The result of each delete is ignored, so a file that cannot be removed leaves its parent
     * directories in place without any report. A null argument throws NullPointerException.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error, in which case only the directory's own
                // delete is attempted.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                file.delete();
            }
        }
    }
}
