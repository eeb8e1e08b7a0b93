/*
 * Parcelable creator that rebuilds a StatItem from a Parcel through its Parcel constructor and
 * allocates StatItem arrays of the requested size.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: StatItemCreator</p><p>Description: 创建StatItem的方法</p>
 * 
 */
final class StatItemCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new StatItem(source);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new StatItem[size];
	}

}
