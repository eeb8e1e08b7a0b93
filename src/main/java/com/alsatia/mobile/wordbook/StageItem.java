/*
 * Parcelable holder for one stage of a word book: book id, dictionary type, title, completion flag
 * and two lists of UnitItem. It can be written to and rebuilt from a Parcel.
 */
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
		// Fields must be read in exactly the order writeToParcel writes them: stageType, bookId,
		// dictType, stageTitle, completed, units, subUnits.
		stageType = in.readInt();
		bookId = in.readString();
		dictType = in.readInt();
		stageTitle = in.readString();
		completed = in.readInt();

		// readTypedList fills the fresh list through UnitItem.CREATOR, so each element comes back
		// as a UnitItem.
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
		out.writeString(bookId);
		out.writeInt(dictType);
		out.writeString(stageTitle);
		out.writeInt(completed);

		out.writeTypedList(units);
		out.writeTypedList(subUnits);
	}

	// 所属词汇书的词典类型
	public int dictType;

	// Stage类型
	public int stageType;

	// 所属词汇书编号
	public String bookId;

	// Stage标题
	public String stageTitle;

	// Stage的单元是否全部完成：1完成，0未完成
	public int completed;

	// Stage包含的UnitList
	public ArrayList units;

	// Stage包含的SubUnitList
	public ArrayList subUnits;

	public StageItem()
	{}
}
