/*
 * Parcelable record of a word book, plus two static lookups between dictionary type ids and
 * display names. Only name, type, wordCount, dailyCount, startDate, endDate, finishedCount and
 * stage go through the Parcel. bookId, isPaid and description come back at their defaults after a
 * round trip.
 */
package com.alsatia.mobile.wordbook;

import android.os.Parcel;
import android.os.Parcelable;

// 词汇书结构
public class WordBookItem implements Parcelable
{
	
	public static final Parcelable.Creator CREATOR = new WordBookItemCreator();
	
	// Parcelable编码创建
	WordBookItem(Parcel in)
	{
		// Fields must be read in the same order writeToParcel writes them, or values land in the
		// wrong fields.
		name = in.readString();
		type = in.readInt();
		wordCount = in.readInt();
		dailyCount = in.readInt();
		startDate = in.readString();
		endDate = in.readString();
		finishedCount = in.readInt();
		stage = in.readInt();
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
		out.writeString(name);
		out.writeInt(type);
		out.writeInt(wordCount);
		out.writeInt(dailyCount);
		out.writeString(startDate);
		out.writeString(endDate);
		out.writeInt(finishedCount);
		out.writeInt(stage);
	}
	
	/**
	 * 获取词典类型索引
	 * 
	 * @param type
	 *            词典类型
	 * @return 在数组中的索引
	 */
	public static int typeIndexOf(String type)
	{
		// Makes an exact, case-sensitive match against a fixed list of 13 names; a null or unknown
		// name returns -1. Example: "GRE" returns 5, which typeNameOf maps back to "GRE".
		String types[] = { "英语四级", "英语六级", "高考英语", "考研英语", "TOEFL",
				"GRE", "IELTS", "商务英语", "GMAT", "SAT", "新GRE-句子填空",
				"新GRE-文章阅读", "新GRE-综合"};
		
		for (int i=0;i<types.length;i++) {
			if(types[i].equals(type)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据ID获取词典名称
	 * 
	 * @param id
	 *            词典类型ID
	 * @return 名称
	 */
	public static String typeNameOf(int id)
	{
		// Covers ids 0 to 13. Id 13 has no entry in typeIndexOf's list, so its name never maps
		// back. Any other id, including a negative one, returns the generic word-book name.
		switch (id) {
		case 0:
			return "英语四级";
		case 1:
			return "英语六级";
		case 2:
			return "高考英语";
		case 3:
			return "考研英语";
		case 4:
			return "TOEFL";
		case 5:
			return "GRE";
		case 6:
			return "IELTS";
		case 7:
			return "商务英语";
		case 8:
			return "GMAT";
		case 9:
			return "SAT";
		case 10:
			return "新GRE-句子填空";
		case 11:
			return "新GRE-文章阅读";
		case 12:
			return "新GRE-综合";
		case 13:
			return "英语四级（2012版）";
		default:
			return "词汇书";
		}
	}
	
	// 单词书名称
	public String name;
	
	// 词典类型
	public int type;
	
	// 单词数量
	public int wordCount;
	
	// 每日目标
	public int dailyCount;
	
	// 开始日期
	public String startDate;
	
	// 完成日期
	public String endDate;
	
	// 已完成量
	public int finishedCount;
	
	// 学习阶段
	public int stage;
	
	// 单词书编号
	public String bookId;
	
	// 付费状态
	public int isPaid;
	
	// 描述
	public String description;
	
	public WordBookItem()
	{}
}
