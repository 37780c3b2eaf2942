package co.raldevex.qiblacompass.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

// Turns a Storage Access Framework tree URI (e.g. .../tree/primary%3ADocuments) into a file system path; reads a download's bytes.
public class FileUtil {

    private static final String PRIMARY_VOLUME_NAME = "primary";

    public static String getFullPathFromTreeUri(Uri treeUri, Context context) {
        // Split at the first colon only: "primary:Docs/a:b" gives "primary" and "Docs/a:b".
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":", 2);
        // The primary volume is the external storage directory; any other volume ID maps to
        // /storage/ID.
        File volume = PRIMARY_VOLUME_NAME.equals(split[0]) ? Environment.getExternalStorageDirectory() : new File("/storage", split[0]);
        // A tree at a volume's root has no path part.
        if (split.length < 2 || split[1].isEmpty()) {
            return volume.getPath();
        }
        return new File(volume, split[1]).getPath();
    }

    /** The stream's bytes: as many as the length says, or all up to its end when the length is unknown (-1). */
    public static byte[] readBytes(DataInputStream stream, int length) throws IOException {
        // readFully throws EOFException if the stream ends early; any negative length reads to the
        // end.
        if (length >= 0) {
            byte[] bytes = new byte[length];
            stream.readFully(bytes);
            return bytes;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = stream.read(chunk)) != -1) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
