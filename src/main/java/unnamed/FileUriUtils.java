/*
 * Turns local files into URIs and attaches them to Intents so other apps can open them. From
 * Android N (API 24) on, it uses a FileProvider content URI and grants read permission, plus write
 * when asked; earlier versions get a plain file URI and no grant flags. createFileIfAbsent makes
 * sure a target file and its parent folders exist.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    private FileUriUtils() {
    }

    /**
     * Takes a ready URI, so the caller picks the scheme; grant flags are still added only from
     * Android N on.
     */
    public static void setUriAndType(Intent intent, String type, Uri uri, boolean isWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.setDataAndType(uri, type);
    }

    public static Uri toUri(Context context, File file) {
        // 24 is the API level of Build.VERSION_CODES.N, so this method switches at the same
        // version as the others.
        return (Build.VERSION.SDK_INT >= 24) ? getFileProviderUri(context, file) : Uri.fromFile(file);
    }

    public static void addUriFlags(Intent intent, boolean isWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    public static void setFileDataAndType(Context context, Intent intent, String type, File file, boolean canWrite) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getFileProviderUri(context, file);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, type);
        }
    }

    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the package name plus a fixed suffix; it must match a FileProvider
        // declared by the app, or getUriForFile throws.
        String authority = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static File createFileIfAbsent(String dirPath, String fileName) {
        File file = new File(dirPath + File.separator + fileName);
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // The results of mkdirs and createNewFile are ignored and exceptions are only
                    // printed, so the returned File may still not exist.
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
