package com.alsatia.mobile.wordbook;

import android.view.View;

import com.alsatia.mobile.R;

/**
 * 发音的点击监听
 * 
 */
final class PlayVoiceClickListener implements View.OnClickListener
{
	//ShowPageTask类的一个实例
	private ShowPageTask page = null;
	
	/**
	 * 构造函数
	 * @param page ShowPageTask类的一个实例
	 */
	PlayVoiceClickListener(ShowPageTask page)
	{
		this.page = page;
	}
	
	/**
	 * 发声按钮的点击事件
	 */
	@Override
	public final void onClick(View v)
	{				
		//播放器可用时才朗读
		if(null != page.page.player)
		{
			//开始朗读当前位置的单词
			WordVoicePlayer wordVoicePlayer = new WordVoicePlayer(page.page.context, 
					((WordItem)page.page.words.get(page.page.currentIndex)).mVoiceUrl, page.page.player, page.page.handler);
			// Plays the word at currentIndex. The button stays disabled until ShowPageTask
			// enables it again when a word is shown.
			wordVoicePlayer.start();
			
			//控制发声按钮不可点
			page.page.voiceView.setEnabled(false);
			//开始发声
			page.page.voiceView.setBackgroundResource(R.drawable.ico_sound_p);
		}
	}
}
