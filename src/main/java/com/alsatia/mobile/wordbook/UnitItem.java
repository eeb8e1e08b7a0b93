/*
 * Parcelable record of one unit: its index, its phase index and whether it is selected.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

// UnitItem结构
public class UnitItem implements Parcelable
{
	// 用于Parcelable编码的常量
	public static final Parcelable.Creator CREATOR = new UnitItemCreator();

	// Parcelable编码创建
	UnitItem(Parcel in)
	{
		unitIndex = in.readInt();
		phaseIndex = in.readInt();
		// selected travels as the string "true" or "false". new Boolean(String) gives true only
		// for "true", ignoring case, so any other string or null reads as false.
		selected = new Boolean(in.readString()).booleanValue();
	}

	// Parcelable编码辅助方法
	@Override
	public int describeContents()
	{
		return 0;
	}

	// Parcelable编码辅助方法
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(unitIndex);
		out.writeInt(phaseIndex);
		out.writeString(String.valueOf(selected));
	}

	// Unit所属序号
	public int unitIndex;

	// Unit所属阶段的序号（stage - 1）
	public int phaseIndex;

	// 是否处于选中状态
	public boolean selected;

	public UnitItem()
	{}
}
