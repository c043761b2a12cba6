/*
 * Provides static helpers that read text from files, app assets and byte arrays that may be
 * gzip-compressed, write text, bytes and bitmaps to paths, and delete directory trees. Each writer
 * first calls createFileWithParents so that missing parent directories and the file exist, then
 * opens a stream and releases it through closeQuietly in a finally block. Errors are caught and
 * printed rather than thrown, so callers see failure only as a false, null or partially filled
 * result. Readers join lines without their terminators.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class FileUtils2 {


    /**
     * Returns null for an empty path or a missing file. Otherwise it reads with the platform
     * default charset and appends each line without its terminator, so "a\nb" becomes "ab". A read
     * error is printed and the text gathered so far is returned.
     */
    public static String readFileToString(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        InputStreamReader fileInputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStreamReader = new InputStreamReader(new FileInputStream(file));
            bufferedReader = new BufferedReader(fileInputStreamReader);
            String lineText;
            while ((lineText = bufferedReader.readLine()) != null) {
                builder.append(lineText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStreamReader);
            closeQuietly(bufferedReader);
        }
        return builder.toString();
    }

    /**
     * Returns false without touching disk when the path or data is empty. Otherwise it creates the
     * file and its parents, then writes with the default charset, appending or truncating as
     * append says; true means the write call returned without throwing.
     */
    public static boolean writeTextFile(String filePath, String data, boolean append) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(data)) {
            return false;
        }
        boolean success = false;
        FileWriter writer = null;
        try {
            // Parent directories must exist first, because FileWriter cannot create them and would
            // throw.
            createFileWithParents(filePath);
            writer = new FileWriter(filePath, append);
            writer.write(data);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
        return success;
    }

    /**
     * Encodes the bitmap into savePath, replacing any existing content. A null or recycled bitmap,
     * an empty path or a null format returns false before any file is created; otherwise the
     * result is what Bitmap.compress reports, or false if opening the stream threw.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(savePath) || format == null) {
            return false;
        }
        boolean success = false;
        FileOutputStream outputStream = null;
        try {
            createFileWithParents(savePath);
            outputStream = new FileOutputStream(savePath);
            // Quality 100 is the top of the 0..100 range; PNG, being lossless, ignores it.
            success = bitmap.compress(format, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
        }
        return success;
    }

    /**
     * A null array is rejected, but an empty one is accepted, and with append false it leaves an
     * existing file truncated to zero length.
     */
    public static boolean writeBytesToFile(byte[] bytes, String filePath, boolean append) {
        if (bytes == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean success = false;
        File file;
        FileOutputStream outputStream = null;
        try {
            // If createFileWithParents fails it returns null, the FileOutputStream constructor
            // then throws, and the catch turns that into false.
            file = createFileWithParents(filePath);
            outputStream = new FileOutputStream(file, append);
            outputStream.write(bytes);
            outputStream.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
        }
        return success;
    }

    /**
     * Null-safe close used by every finally block here; a close failure is printed and swallowed
     * so it cannot replace the method's own result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates missing parent directories and then an empty file if none exists; an existing file
     * is returned untouched. The results of mkdirs and createNewFile are not checked, so a
     * non-null return does not prove the file exists. The path needs a parent component: for
     * "a.txt", getParentFile gives null, the dereference throws and null is returned.
     */
    public static File createFileWithParents(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Empties the directory first because File.delete removes only empty directories. For a plain
     * file, clearDirectory does nothing and the file itself is deleted.
     */
    public static void deleteRecursive(String path) {
        try {
            clearDirectory(path);
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the files inside path and recurses into each subdirectory. Returns true if any
     * subdirectory was seen, and false for a missing path, a plain file or a directory holding
     * only files.
     */
    public static boolean clearDirectory(String path) {
        boolean hasChildFolder = false;
        File file = new File(path);
        // 判断目录或文件是否存在
        if (!file.exists()) {
            return hasChildFolder;
        }
        // 判断是否为目录
        if (!file.isDirectory()) {
            return hasChildFolder;
        }
        // 若存在则递归删除其中的所有内容
        String[] fileNames = file.list();
        File temp;
        for (String fileName : fileNames) {
            // A separator is added only when path lacks a trailing one: "/a/b" and "/a/b/" both
            // give "/a/b/c" for child "c".
            if (path.endsWith(File.separator)) {
                temp = new File(path + fileName);
            } else {
                temp = new File(path + File.separator + fileName);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subdirectory is emptied first, then passed to deleteRecursive, which clears
                // it again before its final delete.
                String recursiveClear = path + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;   // 递归清空
                String recursiveDelete = path + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;   // 递归删除
                clearDirectory(recursiveClear);
                deleteRecursive(recursiveDelete);
                hasChildFolder = true;
            }
        }
        return hasChildFolder;
    }

    /**
     * Reads src as text, unwrapping gzip first when the leading two bytes match the gzip magic,
     * and joins lines without terminators. src must hold at least two bytes, because the header
     * check runs before the try block.
     */
    public static String decompressToString(byte[] src) {
        // GZIP magic header 0x1f8b
        boolean zip = (src[0] << 8 | src[1] & 0xff) == 8075;
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(src);
            if (zip) {
                inputStream = new GZIPInputStream(inputStream);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,
                    StringDecoder.decode(new byte[]{}, new byte[]{})), 1000);
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                builder.append(inputLine);
            }
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return builder.toString();
    }

    /**
     * Reads an asset packaged with the app through AssetManager.open, joining lines without
     * terminators in the default charset. A null context or an empty path gives null, while a
     * missing asset is printed and gives an empty string.
     */
    public static String readAssetAsString(Context applicationContext, String filePath) {
        if (applicationContext == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        java.io.BufferedReader bReader = null;
        InputStreamReader reader = null;
        StringBuilder stringbuilder = new StringBuilder();
        try {
            reader = new InputStreamReader(applicationContext.getResources().getAssets().open(filePath));
            bReader = new BufferedReader(reader);
            String line;
            while ((line = bReader.readLine()) != null) {
                stringbuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            closeQuietly(bReader);
        }
        return stringbuilder.toString();
    }
}
