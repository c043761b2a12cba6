/*
 * Static file helpers for an Android app: saving a Bitmap to the shared gallery or to a plain
 * path, appending timestamped text lines, reading a file into a string, measuring and deleting
 * files and directory trees, finding a cache directory and creating a directory with a marker
 * file. Gallery saving first checks a permission. On API 29 and later it inserts a MediaStore row
 * and streams the compressed image into it; on older releases it writes a file under external
 * storage, registers it with MediaStore and broadcasts its file URI. The size and delete helpers
 * recurse through each other, and errors are mostly printed or logged rather than thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class BitmapFileUtils {

    /**
     * Compresses at quality 100 in the given format and returns nothing, so failure shows only as
     * a toast or a printed stack trace; needLog gates the success toast only on the pre-29 path.
     */
    public static void saveBitmapToGallery(final Context context, Bitmap bitmap,
                                           boolean needLog, String saveFileName,
                                           Bitmap.CompressFormat format) {                        // save file to Pictures folder
        // Nothing is written unless the decoded permission is granted; otherwise the else branch
        // shows a short ToastUtils message.
        if (PermissionUtils.isGranted(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))) {
            // API >= 29: insert through MediaStore
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = AppHelper.getApplication().getContentResolver();
                ContentValues contentValues = new ContentValues();
                // PNG gets one decoded suffix and every other format gets the other, so JPEG and
                // WEBP share a suffix; the suffix feeds both the display name and the type value
                // below.
                String type = format == Bitmap.CompressFormat.PNG ? StringDecoder.decode(new byte[]{},
                        new byte[]{}) : StringDecoder.decode(new byte[]{},
                        new byte[]{});
                contentValues.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), saveFileName +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                contentValues.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + type);
                contentValues.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), saveFileName);
                // The last column places the new row under the standard Pictures directory,
                // relative to shared storage.
                contentValues.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Environment.DIRECTORY_PICTURES);
                // insert can return null, in which case no stream is opened and the else branch
                // shows a failure toast.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    if (uri != null) {
                        // openOutputStream may return null, so both the write and the close are
                        // guarded; an IOException from opening, writing or closing is swallowed
                        // without any toast.
                        OutputStream outputStream = resolver.openOutputStream(uri);
                        try {
                            if (outputStream != null) {
                                // The boolean from compress is ignored here, so the success toast
                                // appears even if encoding fails.
                                bitmap.compress(format, 100, outputStream);
                                ToastHelper.showToast(context, StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}));
                            }
                        } finally {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    } else {
                        ToastHelper.showToast(context, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                } catch (IOException ignored) {
                }

            } else {
                // Builds the default legacy path from the external storage root, a decoded folder
                // segment, the file name and a decoded extension that does not depend on format.
                String photoNamePath = Environment.getExternalStorageDirectory().getPath()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + saveFileName
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // Two brand checks can each swap in a different folder segment; the second check
                // runs last, so it decides the path whenever it matches.
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    photoNamePath = Environment.getExternalStorageDirectory().getPath()
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            + saveFileName + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}
                        , new byte[]{}))) {
                    photoNamePath = Environment.getExternalStorageDirectory().getPath()
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            + saveFileName + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
                File shotFile = new File(photoNamePath);
                // Creates missing parent directories and an empty file ahead of writing; failures
                // here are only printed, and the write below is still attempted.
                try {
                    if (!shotFile.getParentFile().exists()) {
                        shotFile.getParentFile().mkdirs();
                    }
                    if (!shotFile.exists()) {
                        shotFile.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileOutputStream fos = null;
                try {
                    // Opening without the append flag truncates any existing file at that path.
                    fos = new FileOutputStream(shotFile);
                    // saveState keeps the compress result so the toast below reports real success.
                    boolean saveState = bitmap.compress(format, 100, fos);
                    try {
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The toast needs both a successful compress and needLog to be true.
                    if (saveState && needLog)
                        ToastHelper.showToast(context, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                    try {
                        // Registers the absolute path with MediaStore; if this throws, the error
                        // is printed and the broadcast still goes out.
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                shotFile.getAbsolutePath());
                        values.put(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                        context.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Broadcasts an intent carrying the file URI so the system picks up the new
                    // image.
                    Intent intent = new Intent(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                            Uri.fromFile(new File(shotFile.getPath())));
                    context.sendBroadcast(intent);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Opens the file in append mode and writes msg followed by the platform line separator, using
     * the default charset; a null msg throws inside the try and is only logged.
     */
    public static void appendLineToFile(String path, String msg) {
        final File file = new File(path);
        if (!file.exists()) {
            try {
                // createNewFile fails when the parent directory is missing; that failure is
                // logged, and then the open below fails and logs again.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            bw.write(msg, 0, msg.length());
            bw.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        } finally {
            // Closing flushes the buffered text; without it the line might never reach the file.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                }
            }
        }
    }

    /**
     * Same as computeFileSize with no filter, so every entry at every depth is counted.
     */
    public static long getFileSize(File file) {
        return computeFileSize(file, null);
    }

    public static boolean deleteFile(String filePath) {
        // A null, empty or whitespace-only path returns false without touching the disk.
        if (filePath != null && !"".equals(filePath.trim())) {
            File file = new File(filePath);
            if (file.exists()) {
                // Returns the result of File.delete, which is false for a directory that still has
                // entries.
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Returns 0 for a null or missing file and the length of a plain file; a directory lists its
     * children through the filter but sums each child with getFileSize, so the filter applies only
     * to the first level and deeper levels count everything.
     */
    public static long computeFileSize(File file, FilenameFilter filter) {
        long size = 0L;
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    // listFiles returns null on an I/O error or an unreadable directory, in which
                    // case that directory adds 0.
                    File[] files = file.listFiles(filter);
                    if (files != null) {
                        for (File temp : files) {
                            size += BitmapFileUtils.getFileSize(temp);
                        }
                    }
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }


    /**
     * get file name
     */
    public static String getFileName(String filePath) {
        // split treats the decoded value as a regular expression and drops trailing empty pieces,
        // so "a/b/" with "/" as separator yields "b"; input made only of separators gives an empty
        // array and null, and a null path throws.
        String[] fileName = filePath.split(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (fileName != null && fileName.length > 0) {
            return fileName[fileName.length - 1];
        } else {
            return null;
        }
    }


    public static void writeLog(String path, String log) {
        // Prefixes the LogTimestamp value and one space, then appends the result as a new line.
        BitmapFileUtils.appendLineToFile(path, LogTimestamp.getTimestamp() +
                " " + log);
    }

    /**
     * save file
     */
    public static void saveBitmap(Bitmap bitmap, String picName, Bitmap.CompressFormat format) {
        // picName is a full path; missing parent directories and the file are created first, an
        // existing file is truncated, and every exception is printed rather than thrown.
        FileOutputStream fout = null;
        try {
            File file = new File(picName);
            if (!file.exists()) {
                try {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fout = new FileOutputStream(picName);
            // The compress result is discarded, so callers cannot tell whether encoding succeeded.
            bitmap.compress(format, 100, fout);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets the address of the external cache directory if it exists or the
     * internal cache directory otherwise.
     *
     * @param context The context to use
     * @return The cache dir, or null if none exists
     */
    public static String getDiskCacheDir(Context context) {
        // The external cache is preferred when the storage state equals the decoded value or
        // external storage is not removable, but only if that directory is non-null and exists;
        // otherwise the internal cache is used, and null comes back when neither exists.
        if (StringDecoder.decode(
                new byte[]{},
                new byte[]{}).equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                return externalCacheDir.getPath();
            }
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            return cacheDir.getPath();
        }
        return null;
    }

    /**
     * Returns "" for a directory or when the file cannot be opened, logging the exception message;
     * a read error partway returns the lines read so far.
     */
    public static String readFileToString(final String path) {
        File file = new File(path);

        if (file.isDirectory())
            return "";

        String retValue = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Every line, the last included, is followed by "\n", so the output always ends
                // with a newline when the file is non-empty, and CRLF line endings become LF.
                retValue += tempString + "\n";
            }
        } catch (Exception e) {
            Log.d(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}),
                    e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return retValue;
    }

    /**
     * Deletes files through deleteFile and subdirectories recursively, stopping at the first
     * failure; the remaining entries and the directory itself are left in place and false is
     * returned.
     */
    public static boolean deleteDirectory(String directory) {
        boolean success = true;
        // The trailing separator is added before the File is built, and the existence and type
        // checks run afterwards, so a missing path or a plain file returns false.
        if (!directory.endsWith(File.separator))
            directory += File.separator;
        File dirFile = new File(directory);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        // A null listing skips the loop, so the final delete runs on a directory whose contents
        // were never removed and fails if it is not empty.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    success = deleteFile(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                } else {
                    success = deleteDirectory(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                }
            }
        }
        if (!success)
            return false;
        return dirFile.delete();
    }

    /**
     * Creates the directory if needed, ignoring the mkdirs result, then creates a marker file with
     * a decoded name inside it; a failure is only printed.
     */
    public static void createNoMediaDir(String directory) {
        File dirPath = new File(directory);
        if (!dirPath.exists())
            dirPath.mkdirs();

        File noMediaFile = new File(directory, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // An existing marker file is left as it is, so repeated calls are harmless.
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
