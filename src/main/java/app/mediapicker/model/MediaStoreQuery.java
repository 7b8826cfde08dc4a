/*
 * Reads the device media store into bucket lists and item lists for the picker. Bucket queries
 * project aggregate columns and group rows so that each bucket comes back as one row. Item queries
 * return one row per file, either limited to one bucket or unfiltered, with the latest DATE_TAKEN
 * first. mergeBuckets combines the image and video bucket lists by id. Every query closes its
 * cursor in a finally block. On any exception it passes the exception to MediaSessionCompat.logError and
 * returns whatever list it had built so far.
 */
package app.mediapicker.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;

import app.layout.util.ViewStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreQuery {

    /**
     * The id of the combined bucket. queryImages and queryVideos treat it as "no bucket filter",
     * and BucketListConsumer assigns it to the aggregate bucket it puts at the front of the list.
     */
    public static final int allBucketId = hashKey("/system/app/all/media");

    /**
     * queryImageBuckets reads this projection by position: 0 is the bucket id, 2 the display name,
     * 3 the file path and 4 the number of rows in the group. Reordering the entries shifts every
     * one of those indices.
     */
    public static final String[] imageBucketColumns = {
            MediaStore.Images.Media.BUCKET_ID,
            "MAX(" + MediaStore.Images.Media.DATE_TAKEN + ")",
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            "count(*)",
            MediaStore.Images.Media._ID,
            "sum(" + MediaStore.Images.Media.SIZE + ")",
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * Uses the same positions as imageBucketColumns, minus ORIENTATION, so queryVideoBuckets can
     * use the same index reads.
     */
    public static final String[] videoBucketColumns = {
            MediaStore.Video.Media.BUCKET_ID,
            "MAX(" + MediaStore.Video.Media.DATE_TAKEN + ")",
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            "count(*)",
            MediaStore.Video.Media._ID,
            "sum(" + MediaStore.Video.Media.SIZE + ")"
    };

    /**
     * queryImages reads this projection at indices 0, 1, 2, 8 and 9. Inserting or removing an
     * entry before index 9 changes what those reads return.
     */
    public static final String[] imageColumns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * queryVideos reads these positions: 3 width, 4 height, 7 date modified, 8 MIME type, 9 size,
     * 10 duration.
     */
    public static final String[] videoColumns = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    /**
     * The key is lowercased before hashing, so keys that differ only in case give the same int.
     * One specific hash result is replaced by a fixed value; every other hash is returned
     * unchanged.
     */
    public static int hashKey(String key) {
        int h = key.toLowerCase().hashCode();
        if (h == 793037046) {
            h = 1506676782;
        }
        return h;
    }

    /**
     * Image buckets fill the map first. A video bucket takes the slot when no image bucket has its
     * id, or when that image bucket's dateModified is smaller; the image count is then added to
     * the video bucket's count; otherwise the video count is added to the image bucket's. Example:
     * image bucket 7 (count 3, dateModified 100) and video bucket 7 (count 5, dateModified 200)
     * leave one entry, the video bucket, with count 8. The method returns null, not an empty list,
     * when neither query produced a bucket.
     */
    public static List<MediaBucket> mergeBuckets(Context context) {
        Map<Integer, MediaBucket> bucketMap = new HashMap<>();
        List<MediaBucket> imageBuckets = queryImageBuckets(context);
        List<MediaBucket> videoBuckets = queryVideoBuckets(context);
        if (imageBuckets != null) {
            for (MediaBucket b : imageBuckets) {
                bucketMap.put(b.id, b);
            }
        }
        if (videoBuckets != null) {
            for (MediaBucket b : videoBuckets) {
                MediaBucket ib = bucketMap.get(b.id);
                if (ib == null || ib.dateModified < b.dateModified) {
                    int imgCnt = (ib == null ? 0 : ib.count);
                    b.count += imgCnt;
                    bucketMap.put(b.id, b);
                } else {
                    ib.count += b.count;
                }
            }
        }
        List<MediaBucket> buckets = null;
        if (!bucketMap.isEmpty()) {
            buckets = new ArrayList<>(bucketMap.size());
            buckets.addAll(bucketMap.values());
            // Puts larger dateModified first. For example, the pair (100, 200) gives a positive
            // result, so 200 sorts ahead of 100.
            Collections.sort(buckets, new Comparator<MediaBucket>() {
                @Override
                public int compare(MediaBucket o1, MediaBucket o2) {
                    int diff = Long.compare(o2.dateModified, o1.dateModified);
                    return diff;
                }
            });
        }
        return buckets;
    }

    /**
     * Returns the immutable empty list if the resolver gives no cursor. Otherwise it builds an
     * ArrayList sized to the row count, with one ImageBucket per grouped row. If an exception
     * occurs partway through the loop, the buckets read so far are still returned.
     */
    public static List<MediaBucket> queryImageBuckets(Context context) {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        List<MediaBucket> imageBuckets = Collections.emptyList();
        try {
            // The selection closes and reopens a parenthesis, relying on the provider to wrap it.
            // The statement then reads WHERE (1) GROUP BY (1): it groups by the first projected
            // column, the bucket id, which makes count(*), MAX and sum aggregate per bucket.
            cursor = context.getContentResolver().query(imageUri, imageBucketColumns, "1) GROUP BY (1", null, null);
            if (cursor == null) return imageBuckets;
            int cntTotal = cursor.getCount();
            imageBuckets = new ArrayList<>(cntTotal);

            while (cursor.moveToNext()) {
                ImageBucket bucket = new ImageBucket();
                bucket.id = cursor.getInt(0);
                bucket.dateModified = cursor.getLong(1);
                bucket.name = cursor.getString(2);
                bucket.count = cursor.getInt(4);
                bucket.cover = cursor.getString(3);
                imageBuckets.add(bucket);
            }
        } catch (Exception e) {
            MediaSessionCompat.logError("", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return imageBuckets;
    }

    /**
     * Lists images in one bucket, or in every bucket when bucketId equals allBucketId, with the
     * latest DATE_TAKEN first. A null cursor or zero rows returns the immutable empty list, so
     * callers must not add to the result without checking its size.
     */
    public static List<MediaObject> queryImages(Context context, int bucketId) {
        List<MediaObject> imageItems = Collections.emptyList();
        Cursor cursor = null;
        String selection = null;
        if (bucketId != allBucketId) {
            selection = ViewStringUtils.concatInt(MediaStore.Images.Media.BUCKET_ID + "=", bucketId);
        }
        String order = MediaStore.Images.Media.DATE_TAKEN + " desc";
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageColumns, selection, null, order);
            // The null check is part of the count test, so the loop below never runs on a null
            // cursor.
            int cntTotal = cursor == null ? 0 : cursor.getCount();
            if (cntTotal <= 0) {
                return imageItems;
            } else {
                imageItems = new ArrayList<>(cntTotal);
            }
            while (cursor.moveToNext()) {
                MediaObject item = new ImageItem();
                item.id = cursor.getInt(0);
                item.url = cursor.getString(1);
                item.title = cursor.getString(2);
                item.width = cursor.getInt(8);
                item.height = cursor.getInt(9);
                imageItems.add(item);
            }
        } catch (Exception e) {
            MediaSessionCompat.logError("", e);  //Query failed
        } finally {
            if (cursor != null) cursor.close();
        }
        return imageItems;
    }


    /**
     * Works the same way as queryImageBuckets, but over the video table, and builds VideoBucket
     * objects. It has the same empty-list and partial-result behaviour.
     */
    public static List<MediaBucket> queryVideoBuckets(Context context) {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        List<MediaBucket> videoBuckets = Collections.emptyList();
        try {
            cursor = context.getContentResolver().query(videoUri, videoBucketColumns, "1) GROUP BY (1", null, null);
            if (cursor == null) return videoBuckets;
            int cntTotal = cursor.getCount();
            videoBuckets = new ArrayList<>(cntTotal);
            while (cursor.moveToNext()) {
                VideoBucket bucket = new VideoBucket();
                bucket.id = cursor.getInt(0);
                bucket.dateModified = cursor.getLong(1);
                bucket.name = cursor.getString(2);
                bucket.count = cursor.getInt(4);
                bucket.cover = cursor.getString(3);
                videoBuckets.add(bucket);
            }
        } catch (Exception e) {
            MediaSessionCompat.logError("", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return videoBuckets;
    }

    /**
     * Same bucket filter and ordering as queryImages. Each VideoItem also gets its MIME type,
     * size, duration and modification date.
     */
    public static List<MediaObject> queryVideos(Context context, int bucketId) {
        List<MediaObject> videoItems = Collections.emptyList();
        Cursor cursor = null;
        String selection = null;
        if (bucketId != allBucketId) {
            selection = ViewStringUtils.concatInt(MediaStore.Video.Media.BUCKET_ID + "=", bucketId);
        }
        String order = MediaStore.Video.Media.DATE_TAKEN + " desc";
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoColumns, selection, null, order);
            int cntTotal = cursor == null ? 0 : cursor.getCount();
            if (cntTotal <= 0) {
                return videoItems;
            } else {
                videoItems = new ArrayList<>(cntTotal);
            }
            while (cursor.moveToNext()) {
                MediaObject item = new VideoItem();
                item.id = cursor.getInt(0);
                item.url = cursor.getString(1);
                item.title = cursor.getString(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(8);
                item.size = cursor.getLong(9);
                item.dateModified = cursor.getLong(7);
                item.duration = cursor.getLong(10);
                item.dateModified = cursor.getLong(7);

                videoItems.add(item);
            }
        } catch (Exception e) {
            MediaSessionCompat.logError("", e);  //Query failed
        } finally {
            if (cursor != null) cursor.close();
        }
        return videoItems;
    }


}
