/*
 * Rebuilds WordBookItem objects from a Parcel through WordBookItem's Parcel constructor. newArray
 * returns an array of the given size with null slots.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel创建WordBookItem的工具类
 *
 */
final class WordBookItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new WordBookItem(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new WordBookItem[size];
	}
}
