/*
 * List adapter that draws a WordBookPlan's stages, reading plan.stages on every call so the rows
 * follow whatever that list holds. Each row shows the stage title, total and completed unit counts
 * across units and subUnits, and a progress icon. It also shows an arrow or a lock chosen by
 * plan.isPaid and row position, and a today marker when the title matches the current date. The
 * five bitmaps are decoded once in the constructor and shared by all rows. Rows are recycled
 * through a StageViewHolder kept in each view's tag.
 */
package com.alsatia.mobile.wordbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

import java.util.Calendar;

/**
 * 词库的学习计划列表适配器
 *
 */
final class WordBookPlanAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	
	//WordBookPlan类的实例
	private WordBookPlan plan;
	
	//显示未完成阶段的图标
	private Bitmap openIcon;
	//可进入阶段的箭头图标
	private Bitmap arrowIcon;
	//锁定阶段的图标
	private Bitmap lockIcon;
	//显示已完成阶段的图标
	private Bitmap finishedIcon;
	//显示空日历的图标
	private Bitmap calendarIcon;
	
	/**
	 * 构造函数
	 * @param plan  WordBookPlan类的一个实例
	 * @param context 用于加载布局和图片资源的Context
	 */
	public WordBookPlanAdapter(WordBookPlan plan, Context context)
	{
		super();
		this.plan = plan;
		this.inflater = LayoutInflater.from(context);
		
		finishedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_datebook_finish);
		calendarIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_datebook);
		openIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_datebook_open);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_arrow);
		lockIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_lock);
	}
	
	@Override
	public final int getCount()
	{
		// A null stage list counts as empty, so no rows appear before stages are loaded.
		return (null == plan.stages) ? 0 : plan.stages.size(); 
	}

	@Override
	public final Object getItem(int position)
	{
		return (null != plan.stages) ? plan.stages.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is just the row position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		StageViewHolder viewHolder = null;
		
		//如果不做优化，则创建一个新的View
	    if(view == null)
	    {
	    	// Inflating with a null parent means the root's layout params are not resolved against
	    	// the list.
	    	view = inflater.inflate(R.layout.plan_list_item, null);
	    	
	    	//优化
	    	viewHolder = new StageViewHolder(this);
	    	
	    	viewHolder.stageTitle = (TextView)view.findViewById(R.id.tv_date);
	    	viewHolder.todayIcon = (ImageView)view.findViewById(R.id.img_remark);
	    	viewHolder.statText = (TextView)view.findViewById(R.id.tv_stat);
	    	viewHolder.statusIcon = (ImageView)view.findViewById(R.id.img_cal);
	    	viewHolder.lockIcon = (ImageView)view.findViewById(R.id.img_stat);	    	
	    	
	    	// Keeping the holder in the tag lets a recycled convertView skip the five findViewById
	    	// lookups.
	    	view.setTag(viewHolder);	 
	    }
	    else
	    {
	    	// Assumes every convertView handed back was inflated above and tagged with a holder.
	    	viewHolder = (StageViewHolder)view.getTag();
	    }
	    
		StageItem item = (StageItem) getItem(position);
		// When the item is null, a recycled row keeps whatever the previous row put in it.
		if(item != null)
		{
			//设置日期
			viewHolder.stageTitle.setText(item.stageTitle);
			//显示当前阶段的进展
			TextView statText = viewHolder.statText;
			ImageView statusIcon = viewHolder.statusIcon;
			StringBuilder statistics = new StringBuilder();
			int totalCount = 0;
			int doneCount;
			if(null != item)
			{
				// Both lists count toward the total; for example, 8 units plus 3 subUnits give 11.
				totalCount = item.units.size()+item.subUnits.size();
				//两位数与一位数的显示格式相同
				if(totalCount > 9)
				{
					statistics.append(plan.getString(R.string.lb_total_units) + totalCount + " \u4e2a");
				}
				else
				{
					statistics.append(plan.getString(R.string.lb_total_units) + totalCount + " \u4e2a");
				}
				//统计已完成的单元数
				doneCount = 0;
				// A unit counts as done when its selected flag is set, in either list.
				for(int i = 0; i < item.units.size(); i++)
				{
					if(((UnitItem)item.units.get(i)).selected)
					{
						doneCount++;
					}
				}
				for(int i = 0; i < item.subUnits.size(); i++)
				{
					if(((UnitItem)item.subUnits.get(i)).selected)
					{
						doneCount++;
					}
				}
				if(doneCount > 9)
				{
					statistics.append("\n" + plan.getString(R.string.lb_done_units) + doneCount + " \u4e2a");
				}
				else
				{
					statistics.append("\n" + plan.getString(R.string.lb_done_units) + doneCount + " \u4e2a");
				}
			}
			else
			{
				statistics.append(plan.getString(R.string.lb_unknown));
				doneCount = 0;
			}
			statText.setText(statistics.toString());
			
			//设置日期框的图标
			if(0 == doneCount)
			{
				// Zero done takes this branch first, so an empty stage with 0 of 0 shows the plain
				// calendar, not the finished icon.
				statusIcon.setImageBitmap(calendarIcon);
			}
			else if(totalCount == doneCount)
			{
				// Every unit done, for example 11 of 11.
				statusIcon.setImageBitmap(finishedIcon);
			}
			else
			{
				statusIcon.setImageBitmap(openIcon);
			}
			//设置锁图标
			if(plan.isPaid == 1)
			{
				// isPaid 1 opens every stage. Any other value opens only positions 0 and 1 and
				// locks position 2 onward.
				viewHolder.lockIcon.setImageBitmap(arrowIcon);
			}
			else
			{
				if(position < 2)
				{
					viewHolder.lockIcon.setImageBitmap(arrowIcon);
				}
				else
				{
					viewHolder.lockIcon.setImageBitmap(lockIcon);				
				}
			}
			
			//知道当前日期，才知道其他日期是不是当天的日期
			boolean isToday = false;
			if(null != item)
			{				
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, hence +1. There is no zero padding, so MONTH 2
				// with day 5 ends in -3-5, and a title ending -03-05 would not match.
				String today = new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString();
				if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL))
				{
					Log.d("WordBookPlan", "today:" + today);
				}
				isToday = today.equals(item.stageTitle);
			}
			if(isToday)
			{
				viewHolder.todayIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.todayIcon.setVisibility(View.GONE);
			}
		}
		
	    return view;
	}
}
