/*
 * Rebuilds StageItem objects from a Parcel through StageItem's Parcel constructor. newArray
 * returns a StageItem array of the given size with every slot null.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel创建StageItem的工具类
 *
 */
final class StageItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new StageItem(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new StageItem[size];
	}

}
