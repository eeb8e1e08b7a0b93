package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StageItem implements Parcelable
{
	// 用于Parcelable编码的常量
	public static final Parcelable.Creator CREATOR = new StageItemCreator();

	// Parcelable编码创建
	StageItem(Parcel in)
	{
		stageType = in.readInt();
		stageName = in.readString();
		stageIndex = in.readInt();
		stageTitle = in.readString();
		stageCount = in.readInt();

		units = new ArrayList();
		in.readTypedList(units, UnitItem.CREATOR);
		subUnits = new ArrayList();
		in.readTypedList(subUnits, UnitItem.CREATOR);
	}

	// Parcelable编码辅助方法
	@Override
	public int describeContents()
	{
		return 2;
	}

	// Parcelable编码辅助方法
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(stageType);
		out.writeString(stageName);
		out.writeInt(stageIndex);
		out.writeString(stageTitle);
		out.writeInt(stageCount);

		out.writeTypedList(units);
		out.writeTypedList(subUnits);
	}

	// Stage序号
	public int stageIndex;

	// Stage类型
	public int stageType;

	// Stage名称
	public String stageName;

	// Stage标题
	public String stageTitle;

	// Stage包含的单词数
	public int stageCount;

	// Stage包含的UnitList
	public ArrayList units;

	// Stage包含的SubUnitList
	public ArrayList subUnits;

	public StageItem()
	{}
}
