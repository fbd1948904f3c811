/*
 * Holds file helpers that copy a packaged asset to a file and delete a file or a whole directory
 * tree.
 */
package ir.jaldelix.dehkhoda.fox.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * Creates the parent directories, then copies the asset in 1024-byte chunks. FileOutputStream
     * truncates any existing file at destination, so it is overwritten. Returns false when the
     * copy fails.
     */
    public static boolean copyAsset(final Context context, final String name, final File destination) {

        try {

            // getParentFile returns null for a destination with no parent part; the resulting
            // NullPointerException is caught and the method returns false.
            destination.getParentFile().mkdirs();
            final InputStream inputStream = context.getAssets().open(name);
            final FileOutputStream fileOutputStream = new FileOutputStream(destination);

            int length;
            final byte[] buffer = new byte[1024];
            try {

                while ((length = inputStream.read(buffer)) > 0) {

                    fileOutputStream.write(buffer, 0, length);

                }

            } finally {

                inputStream.close();
                fileOutputStream.close();

            }

        } catch (final Exception e) {

            e.printStackTrace();
            return false;

        }
        return true;

    }

    /**
     * Deletes children depth first and the directory last, because File.delete removes only empty
     * directories; for a/b.txt, b.txt goes first and then a. The result reflects only the
     * top-level delete, child results are ignored, and a file that does not exist gives false.
     */
    public static boolean deleteRecursively(File file) {

        boolean success = false;
        if (file.exists()) {
            if (file.isDirectory()) {

                final String[] files = file.list();
                for (int i = 0; i < files.length; i++) {

                    deleteRecursively(new File(file, files[i]));

                }
                success = file.delete();

            } else {

                success = file.delete();

            }

        }
        return success;

    }

}
