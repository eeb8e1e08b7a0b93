/*
 * Fills a WordPage with the word at one index. It updates the title first, then clears and hides
 * the sentence, English-meaning and note panels and resets loadMode. It shows the word, phonetic
 * and Chinese meaning with fade animations, then sets the familiarity label, rating, meaning
 * visibility and note icon from the WordItem. It installs a PlayVoiceClickListener built from
 * itself, which reaches the page through the page field. Any exception, such as an index outside
 * words, is printed, and the updates after it are skipped.
 */
package com.alsatia.mobile.wordbook;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

/**
 * <p>Title: ShowPageTask</p><p>Description: 显示单词页面的任务，在界面线程中运行</p>
 */
final class ShowPageTask implements Runnable 
{
	//WordPage类的一个实例
	final WordPage page;
	//显示哪个单词的信息
	private int wordIndex;
	
	/**
	 * 构造函数
	 * @param page 当前WordPage的一个实例
	 * @param index 显示哪个单词的信息
	 */
	public ShowPageTask(WordPage page, int index)
	{
		this.page = page;
		this.wordIndex = index;
	}
	
	@Override
	public final void run()
	{
		if(Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordPage", "ShowPageTask Run");
		
		// updateTitleInfo runs before the null check, so it is called even when words is null.
		WordPage.updateTitleInfo(page, wordIndex);
		try
		{
			if(page.words == null)
			{
				if(Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordPage", "WordItems is null");
			}
			else
			{
				//控制详细例句界面不显示
				if(null != page.sentences)
				{
					page.sentences.clear();
					// The field is set to null as well as cleared, so the next word starts with no
					// list of its own.
					page.sentences = null;
				}
				
				//控制英文释义界面不显示
				if(null != page.enMeanings)
				{
					page.enMeanings.clear();
					page.enMeanings = null;
				}
				
				//控制例句界面不显示
				page.hideSentences();
				//控制词义界面不显示
				page.hideEnMeanings();
				//控制笔记界面不显示
				page.hideNoteLayout();
				//将当前的显示模式设置为默认值
				page.loadMode = -1;
				
				//将当前界面设置为显示
				page.scrollView.setVisibility(View.VISIBLE);
				page.controllerView.setVisibility(View.VISIBLE);
				//更改声音按钮为可用
				page.voiceView.setEnabled(true);
				//显示发音按钮
				page.voiceView.setVisibility(View.VISIBLE);
				// A new listener is set on every run. It plays the word at page.currentIndex when
				// clicked, not the wordIndex held here.
				page.voiceView.setOnClickListener(new PlayVoiceClickListener(ShowPageTask.this));

				//显示单词
				TextView text = (TextView)page.findViewById(R.id.tv_word);
				text.setText(((WordItem)page.words.get(wordIndex)).mWordProto);
				text.setAnimation(WordPage.createFadeAnimation());
						
				//显示英语音标
				text = (TextView)page.findViewById(R.id.tv_phonetic);
				StringBuffer phonestr = new StringBuffer();
				// The symbol is wrapped in html/body tags and passed through Html.fromHtml, so
				// markup or entities inside mWordSymbol are rendered rather than shown literally.
				phonestr.append("<html><body>");
				phonestr.append(((WordItem)page.words.get(wordIndex)).mWordSymbol);
				phonestr.append("</body></html>");
				if(Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordPage", phonestr.toString());
				text.setTypeface(page.typeface);
				text.setText(Html.fromHtml(phonestr.toString()));
				text.setAnimation(WordPage.createFadeAnimation());

				//显示中释
				text = (TextView)page.findViewById(R.id.tv_exp);
				text.setText(((WordItem)page.words.get(wordIndex)).mWordCNMean);
				text.setAnimation(WordPage.createFadeAnimation());
				
				//显示单词熟悉度
				WordPage.updateFamiliarLabel(page, ((WordItem)page.words.get(wordIndex)).mFamiliar+1);
				//当前色块条的熟悉度等级
				page.familiar.setRating(((WordItem)page.words.get(wordIndex)).mFamiliar+1);
				
				// mFamiliar is stored one below the shown level, so +1 is applied everywhere. For
				// example, mFamiliar 2 shows level 3 and reveals the meaning at once, while
				// mFamiliar 1 shows level 2 and leaves it behind showExpButton.
				if(((WordItem)page.words.get(wordIndex)).mFamiliar+1 >= 3)
				{
					page.wordExpView.setVisibility(View.VISIBLE);
					page.showExpButton.setVisibility(View.GONE);
				}
				else
				{
					if(Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordPage", "hide word exp");
					
					page.wordExpView.setVisibility(View.GONE);
					page.showExpButton.setVisibility(View.VISIBLE);
				}
				
				//显示有无笔记
				if((null != ((WordItem)page.words.get(wordIndex)).mUserNote) && (!((WordItem)page.words.get(wordIndex)).mUserNote.equals("")))
				{
					// Reached only for a non-null, non-empty note; a note of only spaces still
					// gets this icon.
					page.noteImage.setImageResource(R.drawable.ico_small_myadd);
				}
				else
				{
					page.noteImage.setImageResource(R.drawable.ico_small_my);
				}
				
				// Requests a redraw of the page container after all child views have changed.
				page.wordPageView.invalidate();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
