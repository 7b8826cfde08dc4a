/*
 * Maps a one-letter content type to an external MediaStore table Uri and holds the ContentResolver
 * used to query it. getShareUri creates one per lookup and queries the table from uriForType with
 * the _ID-only projection.
 */
package app.share;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class MediaUriResolver {

    /**
     * Uri to query over all images.
     */
    public static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Uri to query over all videos.
     */
    public static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Projection for querying the content resolver.
     */
    public static final String[] projection = {MediaStore.Files.FileColumns._ID};

    /**
     * Content resolver used as a handle to the system's media database.
     */
    public final ContentResolver resolver;

    public MediaUriResolver(Context appContext) {
        // Only the resolver is kept; the Context itself is not stored.
        resolver = appContext.getContentResolver();
    }

    /**
     * Returns the Uri for the given data type.
     *
     * @param contentType The data type for the Uri: 'A' for audio, 'I' for images,
     *                    'V' for videos; any other value gives the Uri of all files.
     * @return The Uri for the given data type.
     */
    public static Uri uriForType(char contentType) {
        Uri uri;
        switch (contentType) {
            case 'I':
                uri = imageUri;
                break;
            case 'A':
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case 'V':
                uri = videoUri;
                break;
            default:
                int i = Build.VERSION.SDK_INT;
                // Any letter other than 'I', 'A' or 'V', lower case included, falls through to the
                // Files table for the whole external volume.
                uri = MediaStore.Files.getContentUri("external");
                break;
        }
        return uri;
    }
}
