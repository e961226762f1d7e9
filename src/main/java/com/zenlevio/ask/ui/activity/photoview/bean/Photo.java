/*
 * Carries one image path between screens as a Parcelable. The parcel holds just that one string:
 * writeToParcel writes it and CREATOR reads it back in the same order, so a new field must be
 * added to both.
 */
package com.zenlevio.ask.ui.activity.photoview.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image, by its file path.
 */
public class Photo implements Parcelable {
	public String imgPath;

	public Photo(String imgPath) {
		this.imgPath = imgPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgPath);
	}

	public static final Creator<Photo> CREATOR = new Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel source) {
			return new Photo(source.readString());
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}
