/*
 * Handles a click on a WordBookPlan's bookmark control by reading the saved bookmark and showing
 * one of two dialogs. When a bookmark exists and its stage title, list id and last word are all
 * present, the dialog lists them with continue and cancel buttons. Otherwise it shows a notice
 * with a single confirm button. Each button listener is built from this instance and reaches the
 * plan through the plan field.
 */
package com.alsatia.mobile.wordbook;

import android.app.AlertDialog;
import android.view.View;

import com.alsatia.mobile.R;

/**
 * <p>Title: BookmarkDialogClickListener</p><p>Description: 书签对话框的显示</p>
 */
final class BookmarkDialogClickListener implements View.OnClickListener
{
	//WordBookPlan类的一个实例
	final WordBookPlan plan;
	
	//构造函数
	BookmarkDialogClickListener(WordBookPlan plan)
	{
		this.plan = plan;
	}

	@Override
	public final void onClick(View v)
	{	
		boolean isBookmarkAvailable = WordBookPlan.isBookmarkForPlan(plan, plan.bookmarkPrefs);
		String stageTitle = null;
		// -1 and null mean unset, so they stay in place when no bookmark exists.
		int listID = -1;
		String finishedWord = null;
		
		if(isBookmarkAvailable)
		{
			stageTitle = plan.bookmarkPrefs.getStageTitle();
			listID = plan.bookmarkPrefs.getListId();
			// The last word comes straight from the preferences under wordItemProtoKey and is null
			// when absent.
			finishedWord = plan.bookmarkPrefs.prefs.getString(WordBookConstants.wordItemProtoKey, null);			
		}
		
		// Any one missing value counts as no bookmark; for example, a stage title present but
		// listID still at -1 still shows the notice.
		if(!isBookmarkAvailable || (null == stageTitle) 
				|| (-1 == listID) || (null == finishedWord))
		{
			//提示用户，无书签
			new AlertDialog.Builder(plan.context)
			.setTitle(plan.getString(R.string.title_bookmark))
            .setMessage(R.string.dlg_no_bookmark)
            .setPositiveButton(R.string.dlg_btn_confirm, new WordBookPlanCancelListener(BookmarkDialogClickListener.this))
            .show();
		}
		else
		{
			//提供一个对话框，等待用户选择是否继续
			new AlertDialog.Builder(plan.context)
			.setTitle(plan.getString(R.string.title_bookmark))
            .setItems(new String[]
                    		{
                    		plan.getString(R.string.lb_last_word) + ": " + finishedWord, 
                    		plan.getString(R.string.lb_list_id) + ": List " + listID, 
                    		plan.getString(R.string.lb_stage_date) + ": " + stageTitle
                    		}, 
            	null)
            .setNegativeButton(R.string.dlg_btn_cancel, new WordBookPlanDismissListener(BookmarkDialogClickListener.this))
            .setPositiveButton(R.string.dlg_btn_continue, new WordBookPlanConfirmListener(BookmarkDialogClickListener.this))
            .show();		
		}
	}	
}
