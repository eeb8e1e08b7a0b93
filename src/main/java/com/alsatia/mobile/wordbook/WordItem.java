package com.alsatia.mobile.wordbook;

/**
 * 单词结构
 */
public class WordItem {
    // 单词学习编号
    public String mWordID;
    // 所属单元的编号
    public int mListID;
    // 该词在单元的位置
    public int mItemID;
    // 该词在词汇书中的行编号
    public String mRowID;
    // 单词的原型
    public String mWordProto;
    // 单词的音标
    public String mWordSymbol;
    // 单词的中文释义
    public String mWordCNMean;
    // 用户笔记
    public String mUserNote;
    // 单词的熟悉度
    public int mFamiliar;
    // 发音文件的地址
    public String mVoiceUrl;
    // 英文释义的缓存
    public String mExtraInfo;
    // 例句的缓存
    public String mExtraData;
}
