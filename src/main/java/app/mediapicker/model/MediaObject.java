/*
 * A Parcelable record of one media file, used by both ImageItem and VideoItem. The Parcel
 * constructor and writeToParcel must keep the same field order. equals and hashCode cover all nine
 * fields, while toString shows only id, title, url, width and height.
 */
package app.mediapicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.layout.util.ViewStringUtils;

public class MediaObject implements Parcelable {

    public int id;
    public String title;
    public String url;
    public int width;
    public int height;
    public String mimeType;
    public long size;
    public long duration;
    public long dateModified;

    public MediaObject() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, title, url, width,
     * height, mimeType, size, duration, dateModified. A new field must go at the same position in
     * both methods.
     */
    public MediaObject(Parcel in) {
        id = in.readInt();
        title = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        mimeType=in.readString();
        size=in.readLong();
        duration=in.readLong();
        dateModified=in.readLong();
    }

    /**
     * Always constructs a base MediaObject, so an ImageItem or VideoItem read back from a Parcel
     * is a plain MediaObject.
     */
    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    public long getDateModified() {
        return dateModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Uses instanceof rather than comparing classes, so an ImageItem and a VideoItem with
        // identical fields are equal.
        if (o instanceof MediaObject) {
            MediaObject that = (MediaObject) o;

            // Strings are compared null-safely: two nulls match, but null and a non-null value do
            // not.
            return this.id == that.id
                    && this.width == that.width
                    && this.height == that.height
                    && this.size == that.size
                    && this.duration == that.duration
                    && this.dateModified == that.dateModified
                    && (this.title != null ? this.title.equals(that.title) : that.title == null)
                    && (this.url != null ? this.url.equals(that.url) : that.url == null)
                    && (this.mimeType != null ? this.mimeType.equals(that.mimeType) : that.mimeType == null)
                    ;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, multiplying by 31 at each step. Each long
        // is folded to an int by XORing its high and low halves, which matches Long.hashCode.
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return ViewStringUtils.startBuilder("MediaObject{id='")
                .append(id)
                .append('\'')
                .append(", title='")
                .append(title)
                .append('\'')
                .append(", url='")
                .append(url)
                .append('\'')
                .append(", width=")
                .append(width)
                .append(", height=")
                .append(height)
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateModified);
    }
}
