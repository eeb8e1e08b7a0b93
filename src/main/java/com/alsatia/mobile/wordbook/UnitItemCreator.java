/*
 * Parcelable creator that rebuilds a UnitItem from a Parcel through its Parcel constructor and
 * allocates UnitItem arrays of the requested size.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: UnitItemCreator</p><p>Description: 创建UnitItem的方法</p>
 * 
 */
final class UnitItemCreator implements Parcelable.Creator 
{

	@Override
	public final Object createFromParcel(Parcel source) 
	{
		return new UnitItem(source);
	}

	@Override
	public final Object[] newArray(int size) 
	{
		return new UnitItem[size];
	}
}
