/*
 * Feeds a ListView with the units of the unit list screen's stage item, taking the new-word list
 * or the review list according to mode. Rows are inflated from unit_list_item. Each inflated row
 * keeps a UnitItemViewHolder in its tag, so recycled rows skip the view lookups. Each row shows
 * the unit number, plus an icon and a status line that depend on whether the unit is marked
 * selected.
 */
package com.alsatia.mobile.wordbook;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

import java.util.ArrayList;

/**
 * 加载单元列表
 *
 */
final class UnitListAdapter extends BaseAdapter {

	/**
	 * Holds the stage item's own list object, not a copy. A null list is treated as empty.
	 */
	private ArrayList/*UnitItem*/ units;
	
	//加载单元列表选定的类型，mode=0为新词，其他为复习词
	private int mode;

	private WordUnitList unitList;
	private LayoutInflater inflater;
	
	/**
	 * Keeps the list object that stageItem holds at construction. A list assigned to stageItem
	 * later is not seen.
	 */
	public UnitListAdapter(WordUnitList unitList, Context context, int mode) {
		super();
		this.unitList = unitList;
		this.inflater = LayoutInflater.from(context);
		
		this.mode = mode;
		if(this.mode == 0) {
			this.units = unitList.stageItem.units;
		} else {
			this.units = unitList.stageItem.subUnits;
		}
		
		if(this.units != null && Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("UnitList", "list.size()=" + this.units.size());
		}
	}

	@Override
	public final int getCount() {
		return this.units != null ? this.units.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Positions come from getCount, so they stay within the list. A null list yields null.
		return this.units != null ? this.units.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are only row positions, so an id does not follow its unit when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UnitItemViewHolder holder = null;
		View itemView = null;
		
		if(convertView == null) {
			if(Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d(WordUnitList.TAG, "converview == null, load position:" + position);
			}

			//如果项尚未显示，加载unit_list_item.xml布局
			itemView = this.inflater.inflate(R.layout.unit_list_item, null);
			holder = new UnitItemViewHolder(this);
			holder.icon = (ImageView) itemView.findViewById(R.id.img_unit_icon);
			holder.title = (TextView) itemView.findViewById(R.id.tv_unit_id);
			holder.subtitle = (TextView) itemView.findViewById(R.id.tv_unit_stat);

			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (UnitItemViewHolder) itemView.getTag();
		}
		
		UnitItem unit = (UnitItem) this.getItem(position);
		if(unit != null) {
			if(Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d(WordUnitList.TAG, "set List ID:" + unit.unitIndex);
			}
			// unitIndex 3 gives the title 3单元.
			holder.title.setText(unit.unitIndex + "单元");
			if (this.mode == 0) {
				holder.icon.setImageResource(unit.selected ? 
						R.drawable.ico_new_list_finish : R.drawable.ico_new_list);
			} else {
				holder.icon.setImageResource(unit.selected ? 
						R.drawable.ico_review_list_finish
								: R.drawable.ico_review_list);
			}
			// A selected unit reads 全部完成 in opaque green. Any other unit reads 尚未完成 in light gray.
			if (unit.selected) {
				holder.subtitle.setText("全部完成");
				holder.subtitle.setTextColor(0xFF00C800);
			} else {
				holder.subtitle.setText("尚未完成");
				holder.subtitle.setTextColor(0xFFD3D3D3);
			}
		}

		return itemView;
	}
}
