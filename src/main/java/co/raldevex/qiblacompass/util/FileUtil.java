package co.raldevex.qiblacompass.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

// Turns a Storage Access Framework tree URI (e.g. .../tree/primary%3ADocuments) into a file system path.
public class FileUtil {

    private static final String PRIMARY_VOLUME_NAME = "primary";

    public static String getFullPathFromTreeUri(Uri treeUri, Context context) {
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":", 2);
        File volume = PRIMARY_VOLUME_NAME.equals(split[0]) ? Environment.getExternalStorageDirectory() : new File("/storage", split[0]);
        if (split.length < 2 || split[1].isEmpty()) {
            return volume.getPath();
        }
        return new File(volume, split[1]).getPath();
    }
}
