/*
 * Finds and creates entries in the shared MediaStore images and downloads collections through the
 * application's ContentResolver. Each lookup runs a query with a decoded selection, takes column 0
 * of the first row as the row id and turns it into a content Uri with ContentUris.withAppendedId.
 * The two insert methods first repeat that lookup and return any match, inserting a new row only
 * when none is found, so repeated calls with the same outcome reuse one entry. deleteDownload
 * resolves its target through queryDownloadUri and then deletes that single Uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

/**
 * MediaStore.Downloads only exists from API 29, so every method here needs Android Q or later.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {

    /**
     * Shared external collections; every returned Uri is one of these with a row id appended, e.g.
     * id 42 gives the images Uri plus "/42".
     */
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

    public static Uri queryImageUri(String imageName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri result = null;
        Cursor cursor = resolver.query(imagesUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        // moveToFirst is false for an empty cursor, so result stays null. When several rows match,
        // only the first is used.
        if (cursor != null && cursor.moveToFirst()) {
            result = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
        }
        // The cursor is closed whether or not a row was found, before the method returns.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static Uri insertDownload(String imageName,
                                     String binaryPictureType,
                                     String statePath,
                                     String missingPhoto) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri result = null;
        Cursor cursor = resolver.query(downloadsUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
        }
        if (cursor != null) {
            cursor.close();
        }
        // An existing row is returned as is; its columns are not updated with the new arguments.
        if (result != null) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imageName);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), binaryPictureType);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), statePath);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), missingPhoto);
        // The Uri returned by insert is passed straight back, and the platform allows this to be
        // null when the insert fails.
        return resolver.insert(downloadsUri, values);
    }

    public static Uri queryDownloadUri(String imageName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri result = null;
        Cursor cursor = resolver.query(downloadsUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static Uri insertImage(String imageName,
                                  String binaryPictureType,
                                  String statePath) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri result = null;
        Cursor cursor = resolver.query(imagesUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (result != null) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imageName);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), binaryPictureType);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), statePath);
        // Unlike insertDownload, the fourth column gets a decoded constant rather than a caller
        // argument.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return resolver.insert(imagesUri, values);
    }

    public static void deleteDownload(String imageName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        // No match leaves the collection unchanged. The delete targets the single row Uri with no
        // extra selection.
        Uri downloadUri = queryDownloadUri(imageName);
        if (downloadUri != null) {
            resolver.delete(downloadUri, null, null);
        }
    }
}
