/*
 * Maps cache keys to files inside one named directory under the app's external cache directory, or
 * the internal one when external is unavailable. Each lookup schedules a background sweep that
 * deletes every plain file there whose name differs from the requested name, so subdirectories and
 * the requested file are kept.
 */
package unnamed;

import java.io.File;

public class DiskFileNamer extends DiskCacheStrategy2 {

    private final String directoryName;

    public DiskFileNamer(String directoryName) {
        this.directoryName = directoryName;
    }

    @Override
    public File getKeyFile(CacheEntryKey key) {

        // The same prefixed name is given to the sweep and used for the returned file, so this
        // call never deletes its own file; only the directory is created, never the file itself.
        File prepareDirectory = prepareDirectory(prefixKeyForFile(key.getKey()));
        // 防止还没有创建成功
        prepareDirectory.mkdirs();

        return new File(prepareDirectory, prefixKeyForFile(key.getKey()));
    }

    @Override
    public File getResourceFile(CacheEntryKey key) {

        File prepareDirectory = prepareDirectory(prefixKeyForFolder(key.getKey()));

        // 防止还没有创建成功
        prepareDirectory.mkdirs();

        return new File(prepareDirectory, prefixKeyForFolder(key.getKey()));
    }

    private File prepareDirectory(String fileKey) {
        final File externalCacheFile = getExternalCacheFile(directoryName);

        // Deletion runs on BackgroundExecutor, so it may still be in progress when the directory
        // is returned.
        BackgroundExecutor.getInstance().execute(() -> {
            // 只留这一个最新的
            File[] files = externalCacheFile.listFiles();
            // listFiles returns null when the directory does not exist yet or cannot be read, and
            // then nothing is deleted.
            if (files!=null){
                for (File file : files) {
                    if (!file.isDirectory()){
                        String name = file.getName();
                        if (!name.equals(fileKey)){
                            // 删除老的
                            file.delete();
                        }
                    }
                }
            }
        });

        return externalCacheFile;
    }

    public static String prefixKeyForFile(String filenameToPrefix) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + filenameToPrefix;
    }

    public static String prefixKeyForFolder(String filenameToPrefix) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + filenameToPrefix;
    }

    public static File getExternalCacheFile(String directoryName) {

        File directory = AppHelper.getApplication().getExternalCacheDir();
        // 获取不到外部缓存目录时，使用内部缓存目录
        if (directory == null) {
            directory = AppHelper.getApplication().getCacheDir();
        }
        // The decoded segment is appended to the cache root path as text, and directoryName
        // becomes a child of that; nothing is created here.
        return new File(directory.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}), directoryName);
    }

}
