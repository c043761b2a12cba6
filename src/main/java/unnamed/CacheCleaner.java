/*
 * Deletes everything under a path depth-first, and the path itself if asked; a null path returns
 * at once.
 */
package unnamed;

import java.io.File;

/** Deletes a cache folder's contents, and the folder itself if asked. */
public class CacheCleaner {

    public static void clean(String path, boolean deleteRoot) {
        if (path == null) {
            return;
        }
        delete(new File(path), deleteRoot);
    }

    private static void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted, since a folder must be empty before delete() can
                // remove it.
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
