/*
 * Tracks one local image and its upload progress: file path, optional thumbnail path, name, size,
 * server image id and two state ints. It is Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order, and copyFrom merges progress from another instance
 * while keeping this item's path, name and size. Equality is by path alone, so a fresh instance
 * for the same file matches one already held in a collection.
 */
package com.welvalor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvalor.sdk.utils.JsonUtils2;

public class ImageItem implements Parcelable {

    private long timestamp;
    private String path;
    private String thumbPath;
    private String name;
    private long size;
    private String imgId;
    private int uploadState;
    private int state; // 0 pending ,1 inprogress ,2 completed

    /**
     * New items start pending with no thumbnail, upload state 0 and a timestamp taken when the
     * object is built.
     */
    public ImageItem(String path, String name, long size, String imgId) {
        this.timestamp = JsonUtils2.currentTimeMillis();
        this.path = path;
        this.thumbPath = null;
        this.name = name;
        this.size = size;
        this.imgId = imgId;
        this.uploadState = 0;
        this.state = 0;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * Copies imgId, upload state, timestamp, state and thumbnail from that; path, name and size
     * stay unchanged, and a null argument throws NullPointerException.
     */
    public void copyFrom(ImageItem that) {
        setImgId(that.getImgId());
        setUploadState(that.getUploadState());
        setTimestamp(that.getTimestamp());
        setState(that.getState());
        setThumbPath(that.getThumbPath());
    }

    public void setThumbPath(final String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Equality compares path only. TextUtils.equals treats two null paths as equal. A null argument
     * is unequal; one of another class logs the cast failure and falls back to reference equality.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageItem item = (ImageItem) o;
            return item != null && TextUtils.equals(this.path, item.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgId() {
        return imgId;
    }

    public String getPath() {
        return path;
    }

    public int getUploadState() {
        return uploadState;
    }

    public int getState() {
        return state;
    }

    public boolean isPending() {
        return state == 0;
    }

    public boolean isInProgress() {
        return state == 1;
    }

    public boolean isCompleted() {
        return state == 2;
    }

    @Override
    public String toString() {
        return "imgId = " + imgId + " ; name = " + name + " ; path = " + path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight fields in a fixed order that the Parcel constructor reads back one to one;
     * adding or reordering a field means changing both places, or the values shift into the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.path);
        dest.writeString(this.thumbPath);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.imgId);
        dest.writeInt(this.uploadState);
        dest.writeInt(this.state);
    }

    protected ImageItem(Parcel in) {
        this.timestamp = in.readLong();
        this.path = in.readString();
        this.thumbPath = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.imgId = in.readString();
        this.uploadState = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Used by the Android framework to rebuild items from a Parcel, for example when they are
     * passed through an Intent or saved state.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
