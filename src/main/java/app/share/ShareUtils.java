/*
 * Finds the apps that can receive an ACTION_SEND of a given MIME type, orders them, and launches
 * the chosen one. queryShareTargets ranks targets by the last choice, then stored usage counts,
 * then a fixed package list. buildPages slices that ranking into pager pages for SharePanel, while
 * showShareDialog shows it as a single alert list. shareFile records each choice through
 * UsageTracker, which feeds the next ranking, and passes the file as a content Uri from
 * getShareUri.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beyondsw.lib.common.fileprovider.FileProvider;

import app.resource.ids.PrefsBroadcaster;
import app.dialog.alert.AlertDialogConfig;
import app.screen.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * platform share tools
 */
public class ShareUtils {

    /**
     * Prefers the media store's own content Uri for the file, found by matching its absolute path
     * against the data column of the table chosen by contentType. When no row matches or the query
     * throws, it falls back to a FileProvider Uri under FileProvider.AUTHORITY.
     */
    public static Uri getShareUri(Context context, File file, char contentType) {
        Uri uri;
        MediaUriResolver resolver = new MediaUriResolver(context);
        String filePath = file.getAbsolutePath();
        Integer id = null;
        Cursor cursor = null;
        try {
            cursor = android.provider.MediaStore.Images.Media.query(resolver.resolver, MediaUriResolver.uriForType(contentType),
                    MediaUriResolver.projection, MediaStore.Images.ImageColumns.DATA + "=?",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is _ID, the only column in MediaUriResolver.projection. Only the first
                // matching row is used.
                id = cursor.getInt(0);
            }
        } catch (Throwable e) {
            // a failed lookup falls back to the file provider uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        uri = id != null ? ContentUris.withAppendedId(MediaUriResolver.uriForType(contentType), id) : null;
        if (uri == null) {
            uri = FileProvider.getPathStrategy(context, FileProvider.AUTHORITY).getUriForFile(file);
        }
        return uri;
    }

    /**
     * Splits the ranked targets into pages of colc items each; for example, 20 targets with colc 9
     * give pages of 9, 9 and 2. It returns null rather than an empty list when nothing can receive
     * the type.
     */
    public static List<List<ResolveInfo>> buildPages(Context context, int colc, String mimeType) {
        List<ResolveInfo> resolveInfos = queryShareTargets(context, mimeType);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return null;
        }
        List<List<ResolveInfo>> result = new ArrayList<>();
        int resolversSize = resolveInfos.size();
        for (int start = 0; start < resolversSize; start += colc) {
            int end = Math.min(resolversSize, start + colc);
            // subList gives views backed by resolveInfos, so that list must not change
            // structurally while the pages are in use.
            List<ResolveInfo> subList = resolveInfos.subList(start, end);
            result.add(subList);
        }
        return result;
    }

    /**
     * Orders targets in four tiers: first the target saved as last_share, then those with usage
     * counts from highest count down, then every activity of each priorityPackages entry in array
     * order, then the rest in PackageManager order. The LinkedHashSet keeps that insertion order,
     * and each match is removed from resolveInfos, so no target appears twice. Never returns null.
     */
    public static List<ResolveInfo> queryShareTargets(
            Context context, String mimeType) {
        List<ResolveInfo> result;
        final PackageManager packageManager = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        List<ResolveInfo> resolveInfos =
                packageManager.queryIntentActivities(shareIntent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            result = Collections.emptyList();
        } else {
            Set<ResolveInfo> set = new LinkedHashSet<>(resolveInfos.size());
            //按使用过的频率排序
            Map<String, ?> usageList = UsageTracker.prefs.getAll();
            List<Map.Entry<String, ?>> sortedEntries = null;
            int usedCount = usageList.size();
            if (usedCount > 0) {
                sortedEntries = new ArrayList<>(usedCount);
                sortedEntries.addAll(usageList.entrySet());
                Collections.sort(sortedEntries, new UsageComparator());
            }
            List<String> sortedResolvers = null;
            String lastTarget = PrefsBroadcaster.prefs.getString("last_share", null);
            if (!TextUtils.isEmpty(lastTarget)) {//优先选择最近一次分享的APP
                // The last_share entry is removed and null is broadcast for that key, so it lifts
                // a target to the front for one query only.
                PrefsBroadcaster.prefs.edit().remove("last_share").apply();
                PrefsBroadcaster.broadcast("last_share", null);
                // The extra slot holds lastTarget ahead of the usage keys.
                sortedResolvers = new ArrayList<>(++usedCount);
                sortedResolvers.add(lastTarget);
            } else {
                if (usedCount > 0) {
                    sortedResolvers = new ArrayList<>(usedCount);
                }
            }
            //按使用过的频率排序
            if (sortedEntries != null) {
                // Without a lastTarget, sortedResolvers exists only when usedCount is positive,
                // which is exactly when sortedEntries is non-null.
                for (Map.Entry entry : sortedEntries) {
                    sortedResolvers.add(entry.getKey().toString());
                }
            }
            if (sortedResolvers != null) {
                for (String resolver : sortedResolvers) {
                    ResolveInfo match = null;
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        // Matching uses the same package/activity form as the UsageTracker keys. A
                        // saved name that matches no installed target is skipped. A name listed
                        // twice, such as a lastTarget that also has a usage count, matches nothing
                        // the second time because the first match was removed.
                        String fullName = resolveInfo.activityInfo.packageName + '/'
                                + resolveInfo.activityInfo.name;
                        if (fullName.equals(resolver)) {
                            match = resolveInfo;
                            break;
                        }
                    }
                    if (match != null) {
                        set.add(match);
                        resolveInfos.remove(match);
                    }
                }
            }
            // All activities of one package are collected before they are moved, so a package with
            // several share activities keeps them together.
            for (String specialPackage : priorityPackages) {
                List<ResolveInfo> matchResolvers = new ArrayList<>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo.packageName.equals(specialPackage)) {
                        matchResolvers.add(resolveInfo);
                    }
                }
                if (!matchResolvers.isEmpty()) {
                    set.addAll(matchResolvers);
                    resolveInfos.removeAll(matchResolvers);
                }
            }
            if (!resolveInfos.isEmpty()) {
                set.addAll(resolveInfos);
            }
            result = new ArrayList<>(set);
        }
        return result;
    }

    /**
     * Package names that are moved ahead of untracked targets, in this order, by
     * queryShareTargets.
     */
    public static final String[] priorityPackages = new String[]{
            "com.whatsapp",//whatsapp
            "com.bbm",//bbm
            "com.path",//path
            "com.facebook.katana",//facebook
            "com.facebook.orca",//messenger
            "com.beechat",//beechat
            "com.instagram.android",//instagram
            "com.twitter.android",//twitter
            "com.mico",//mico
            "jp.naver.line.android",//line
            "org.telegram.messenger",//telegram
            "com.pinterest",//pinterest
            "com.snapchat.android",//snapchat
            "com.tumblr",//tumblr
            "com.google.android.apps.plus",//google plus
            "com.tencent.mm",//wechat
            "com.tencent.mobileqq",//qq
            "com.sina.weibo",//weibo
    };

    /**
     * Shows the targets as a plain alert-dialog list instead of the paged panel, and does nothing
     * for a null or finishing activity. Unlike shareFile, this path only hands the pick to
     * request.listener and records no usage.
     */
    public static void showShareDialog(final Activity activity, final ShareRequest request) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<ResolveInfo> targets = queryShareTargets(activity, request.mimeType);
        ShareAdapter adapter = new ShareAdapter(activity, targets);
        AlertDialogConfig.DialogParams dialogParams = AlertDialogConfig.newParams();
        dialogParams.title = request.title;
        dialogParams.adapter = adapter;
        dialogParams.listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (request.listener != null) {
                    // which is read as a position in targets, the same list the adapter displays,
                    // so both must stay one list.
                    request.listener.onShare(targets.get(which));
                }
                dialog.dismiss();
            }
        };
        dialogParams.neutralText=activity.getString(android.R.string.cancel);
        AlertDialogConfig dialogConfig = dialogParams.build();
        int i = Build.VERSION.SDK_INT;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(dialogConfig.cancelable)
                .setOnDismissListener(dialogConfig.dismissListener)
                .setAdapter(dialogConfig.adapter, dialogConfig.itemListener)
                .setTitle(dialogConfig.title)
                .setNeutralButton(dialogConfig.neutralText, dialogConfig.listener)
                .setPositiveButton(dialogConfig.positiveText, dialogConfig.listener)
                .setNegativeButton(dialogConfig.negativeText, dialogConfig.listener)
                .create().show();
    }

    /**
     * Sends plain text straight to one activity by naming its package and class, so no chooser
     * appears.
     */
    public static void shareText(Context context, ResolveInfo resolveInfo, String content) {
        Intent firstIntent = new Intent(Intent.ACTION_SEND);
        firstIntent.setType("text/plain");
        firstIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        firstIntent.putExtra(Intent.EXTRA_TEXT, content);
        firstIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        IntentUtils.startIntent(context, firstIntent);
    }

    /**
     * Counts the choice before launching, so the usage count rises whatever the launch's outcome.
     * The file goes as an image-table Uri when the media store knows its path, and otherwise as a
     * FileProvider Uri.
     */
    public static void shareFile(Context context, ResolveInfo resolveInfo, File file, String type) {
        UsageTracker.recordUsage(resolveInfo);
        Intent firstIntent = new Intent(Intent.ACTION_SEND);
        firstIntent.setType(type);
        firstIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, file, 'I'));
        // Grants the receiving activity read access to the content Uri in EXTRA_STREAM.
        firstIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        firstIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        IntentUtils.startIntentSafely(context, firstIntent, false);
    }
}
