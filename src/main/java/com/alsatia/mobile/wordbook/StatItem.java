/*
 * Parcelable record of one book's name and its five word counts. The Parcel constructor reads in
 * exactly the order writeToParcel writes: the name, then counts 1 to 5. Changing one order without
 * the other shifts every value.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

// 词汇书统计结构：各熟悉度等级的单词数
public class StatItem implements Parcelable
{
	// 用于Parcelable编码的常量
	public static final Parcelable.Creator CREATOR = new StatItemCreator();

	// Parcelable编码创建
	StatItem(Parcel in)
	{
		bookName = in.readString();
		familiarity1 = in.readInt();
		familiarity2 = in.readInt();
		familiarity3 = in.readInt();
		familiarity4 = in.readInt();
		familiarity5 = in.readInt();
	}

	// Parcelable编码辅助方法
	@Override
	public int describeContents()
	{
		// Nothing special, such as a file descriptor, is written, so the flags are 0.
		return 0;
	}

	// Parcelable编码辅助方法
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(bookName);
		out.writeInt(familiarity1);
		out.writeInt(familiarity2);
		out.writeInt(familiarity3);
		out.writeInt(familiarity4);
		out.writeInt(familiarity5);
	}

	// 单词书名称
	public String bookName;

	// 熟悉度1至5级的单词数
	public int familiarity1;
	public int familiarity2;
	public int familiarity3;
	public int familiarity4;
	public int familiarity5;

	public StatItem()
	{}
}
