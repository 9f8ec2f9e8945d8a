/*
 * Backs Uri.CREATOR and rebuilds a plain Uri from the parcel, so subclass type and scheme are
 * lost.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

final class UriCreator implements Parcelable.Creator<Uri> {
	@Override
	public Uri createFromParcel(final Parcel source) {
		return new Uri(source);
	}

	@Override
	public Uri[] newArray(final int size) {
		return new Uri[size];
	}
}
