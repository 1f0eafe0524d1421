/*
 * Holds one product review, filled from JSON through Gson field names and passed between Android
 * components as a Parcelable. Besides its own text and mark, it carries a list of photos, a fit
 * variant and an answer, and each of these writes itself into the same parcel in turn. The
 * constructor reads the fields back in the same order writeToParcel writes them, so the two must
 * keep the same order and types.
 */
package ru.ixravel.android.screens.reviews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.FitVariant;

public class Review implements Parcelable {
    /**
     * A mismatch with the write order would shift every later value read from the parcel.
     */
    protected Review(Parcel in) {
        this.username = in.readString();
        this.mark = in.readInt();
        this.comment = in.readString();
        this.timestamp = in.readString();
        // Builds a new list by calling ReviewPhoto's CREATOR for each entry that writeTypedList
        // wrote.
        this.photos = in.createTypedArrayList(ReviewPhoto.CREATOR);
        // The class loaders let the nested Parcelables be rebuilt, and a null written by
        // writeParcelable comes back as null.
        this.sizeFit = in.readParcelable(FitVariant.class.getClassLoader());
        this.answer = in.readParcelable(Answer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeInt(this.mark);
        dest.writeString(this.comment);
        dest.writeString(this.timestamp);
        // A null photos list is written as a marker and read back as null.
        dest.writeTypedList(this.photos);
        dest.writeParcelable(this.sizeFit, flags);
        dest.writeParcelable(this.answer, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    /**
     * Wraps a single comment string that is parcelled as one string inside Review.
     */
    public static class Answer implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        private String comment;

        protected Answer(Parcel in) {
            this.comment = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.comment);
        }

        public String getComment() {
            return comment;
        }

        public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel source) {
                return new Answer(source);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }

    /**
     * Holds a full URL and a preview URL, each read from the JSON key of the same name.
     */
    public static class ReviewPhoto implements Parcelable {
        @SerializedName("url") private String url;
        @SerializedName("previewUrl") private String previewUrl;

        public String getUrl() {
            return url;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.previewUrl);
        }

        /**
         * Reads url and then previewUrl, matching the order in which writeToParcel writes them.
         */
        ReviewPhoto(Parcel in) {
            this.url = in.readString();
            this.previewUrl = in.readString();
        }

        public static final Parcelable.Creator<ReviewPhoto> CREATOR = new Parcelable.Creator<ReviewPhoto>() {
            @Override
            public ReviewPhoto createFromParcel(Parcel source) {
                return new ReviewPhoto(source);
            }

            @Override
            public ReviewPhoto[] newArray(int size) {
                return new ReviewPhoto[size];
            }
        };
    }

    @SerializedName("username") private String username;
    @SerializedName("mark") private int mark;
    @SerializedName("comment") private String comment;
    /**
     * The JSON key is ts, and the value is kept as a string without being parsed.
     */
    @SerializedName("ts") private String timestamp;

    @SerializedName("photos") private List<ReviewPhoto> photos;

    /**
     * With no SerializedName, Gson matches sizeFit and answer by field name unless its instance
     * sets a naming policy.
     */
    private FitVariant sizeFit;

    private Answer answer;

    public String getUsername() {
        return username;
    }

    public int getMark() {
        return mark;
    }

    public String getComment() {
        return comment;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<ReviewPhoto> getPhotos() {
        return photos;
    }

    public FitVariant getSizeFit() {
        return sizeFit;
    }

    public Answer getAnswer() {
        return answer;
    }
}
