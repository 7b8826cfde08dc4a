/*
 * Closes streams and discards any error, so cleanup in finally blocks cannot replace an earlier
 * result.
 */
package app.screen;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class IoUtils {

    static {
        final char systemDirectorySeparator = File.separatorChar;

        final StringWriter stringWriter = new StringWriter(4);
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        printWriter.println();
        stringWriter.toString();
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final Throwable ignored) {

            }
        }
    }

    /**
     * Java picks this overload for OutputStream arguments, such as the BufferedOutputStream closed
     * by BitmapFileSaver. It swallows only IOException, whereas the Closeable variant swallows any
     * Throwable.
     */
    public static void closeQuietly(final OutputStream outputStream) {
        try {
            if (null != outputStream) {
                outputStream.close();
            }
        } catch (final IOException ignored) {
        }
    }

}
