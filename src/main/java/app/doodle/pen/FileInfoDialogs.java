/*
 * Shows a details dialog for a media file. It inflates the info layout and fills in the path, the
 * type from MediaInfo, the pixel size, the byte size and the last-modified time read from the
 * file. The view goes into a cancelable AlertDialogConfig with an OK button, handed to
 * MediaSessionCompat.showDialog for the returned DialogInterface. showFileInfo hides the duration row,
 * while showVideoInfo fills it with UiUtils.formatTimeShort.
 */
package app.doodle.pen;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dialog.AlertDialogConfig;
import app.image.crop.LayoutIds;
import app.image.crop.StringRes;
import app.image.crop.ViewIds;
import app.media.MediaInfo;
import app.screen.UiUtils;

public class FileInfoDialogs {
    /**
     * Shared by both methods. Locale.US keeps digits and separators the same on every device, and
     * times are shown in the default time zone.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);

    public static DialogInterface showFileInfo(Context context, String path, int width, int height) {
        LayoutInflater inflater= LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.dlg_info, null);

        TextView pathTv=view.findViewById(ViewIds.path);
        TextView typeTv=view.findViewById(ViewIds.type);
        TextView sizeTv=view.findViewById(ViewIds.size);
        TextView timeTv = view.findViewById(ViewIds.time);
        pathTv.setText(path);
        MediaInfo.Entry info= MediaInfo.find(path);
        // A path that MediaInfo has no entry for shows an empty type instead of failing.
        typeTv.setText(info == null ? "" : info.type);
        view.findViewById(ViewIds.duration_row).setVisibility(View.GONE);
        ((TextView)view.findViewById(ViewIds.resolution)).setText(width+"x"+height);
        // File.length and lastModified return 0 for a missing path, so the dialog still opens,
        // showing a size of 0 and the epoch time.
        sizeTv.setText(MediaSessionCompat.formatSize(new File(path).length()));
        timeTv.setText(dateFormat.format(new Date(new File(path).lastModified())));

        AlertDialogConfig.Builder builder= AlertDialogConfig.builder();
        builder.cancelable = true;
        builder.style = 3;
        builder.title = context.getString(StringRes.detail_info);
        builder.contentView = view;
        builder.positiveText = context.getString(android.R.string.ok);
        return MediaSessionCompat.showDialog(context, builder.build());
    }

    public static DialogInterface showVideoInfo(Context context, String path, int width, int height, int duration) {
        LayoutInflater inflater= LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.dlg_info, null);

        TextView pathTv=view.findViewById(ViewIds.path);
        TextView typeTv=view.findViewById(ViewIds.type);
        TextView sizeTv=view.findViewById(ViewIds.size);
        TextView timeTv = view.findViewById(ViewIds.time);
        TextView resoTv=view.findViewById(ViewIds.resolution);

        pathTv.setText(path);
        MediaInfo.Entry info= MediaInfo.find(path);
        // Same fallback as showFileInfo: no MediaInfo entry gives an empty type.
        typeTv.setText(info == null ? "" : info.type);
        resoTv.setText(width+"x"+height);
        sizeTv.setText(MediaSessionCompat.formatSize(new File(path).length()));
        timeTv.setText(dateFormat.format(new Date(new File(path).lastModified())));

        ((TextView)view.findViewById(ViewIds.duration)).setText(UiUtils.formatTimeShort(duration));

        AlertDialogConfig.Builder builder= AlertDialogConfig.builder();
        builder.cancelable = true;
        builder.style = 3;
        builder.title = context.getString(StringRes.detail_info);
        builder.contentView = view;
        builder.positiveText = context.getString(android.R.string.ok);

        return MediaSessionCompat.showDialog(context, builder.build());
    }

}
