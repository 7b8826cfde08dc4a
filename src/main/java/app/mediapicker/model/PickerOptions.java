/*
 * Picker settings: the selection limit, whether several items may be picked, and the media type (1
 * for images, 2 for videos, as BucketLoadCallable reads it). They can be written to and read from
 * a Parcel.
 */
package app.mediapicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PickerOptions implements Parcelable {
    public int maxCount;
    public boolean multiSelect;
    public int mediaType;

    /**
     * Copies the builder's public fields. The Builder constructor is private, so builder() is the
     * only way to obtain one.
     */
    private PickerOptions(Builder builder) {
        maxCount = builder.maxCount;
        multiSelect = builder.multiSelect;
        mediaType = builder.mediaType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PickerOptions(Parcel in) {
        maxCount = in.readInt();
        // multiSelect is stored as a single byte, 1 for true and 0 for false. The read order must
        // match writeToParcel.
        multiSelect=in.readByte() != 0;
        mediaType =in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeByte(multiSelect?(byte)1:0);
        dest.writeInt(mediaType);
    }

    public PickerOptions() {
    }

    public static final Creator<PickerOptions> CREATOR = new Creator<PickerOptions>() {
        @Override
        public PickerOptions createFromParcel(Parcel in) {
            return new PickerOptions(in);
        }

        @Override
        public PickerOptions[] newArray(int size) {
            return new PickerOptions[size];
        }
    };

    public static final class Builder {
        public int maxCount;
        public boolean multiSelect;
        public int mediaType;

        private Builder() {
        }
    }
}
