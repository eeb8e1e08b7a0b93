/*
 * Activity that shows how the words of a book or a unit are spread over five familiarity levels.
 * onCreate reads the five level counts and the context from the intent extras, sums the counts,
 * and fills the title views according to statType. fillFamiliarityViews then writes one styled
 * percentage line per level.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatia.mobile.R;

public class WordStatistics extends Activity {

	private Context context;
	private UnitItem unit;
	private String bookName;
	private TextView titleInfo;
	private ImageView statImage;
	private TextView statTitle;
	private TextView f1Note;
	private TextView f2Note;
	private TextView f3Note;
	private TextView f4Note;
	private TextView f5Note;
	private Button nextButton;
	
	/**
	 * Sum of the five level counts and the divisor for every percentage.
	 */
	private int totalCount;
	private int countF1, countF2, countF3, countF4, countF5;
	// 0: statistics of the whole book
	// otherwise: statistics of a single unit
	private int statType = 0;
	
	/**
	 * Builds each level's line as label text followed by its percentage, then styles only the
	 * percentage by recording where it starts and ends in the builder.
	 */
	private void fillFamiliarityViews() {
		for (int i = 1; i <= 5; i++) {
			
			StringBuilder noteBuilder = new StringBuilder();
			noteBuilder.append(i + "级熟练度" + "（");
			
			TextView fNote = null;
			int count = 0;
			
			switch (i) {
			case 5:
				noteBuilder.append(getString(R.string.lb_familar_5));
				fNote = f5Note;
				count = countF5;
				break;
			case 4:
				noteBuilder.append(getString(R.string.lb_familar_4));
				fNote = f4Note;
				count = countF4;
				break;
			case 3:
				noteBuilder.append(getString(R.string.lb_familar_3));
				fNote = f3Note;
				count = countF3;
				break;
			case 2:
				noteBuilder.append(getString(R.string.lb_familar_2));
				fNote = f2Note;
				count = countF2;
				break;
			case 1:
				noteBuilder.append(getString(R.string.lb_familar_1));
				fNote = f1Note;
				count = countF1;
				break;
			}
		
			noteBuilder.append("）占  ");
			
			int percent = 0;
			// Integer division truncates, and a zero total gives 0%: 3 of 7 words is 300 / 7 =
			// 42%.
			if (totalCount != 0)
				percent = count * 100 / totalCount;
			String countStr;
			// One-digit percentages get a leading space, so 5 becomes " 5%" and lines up with
			// two-digit values.
			if (percent < 10)
				countStr = " " + percent + "%";
			else
				countStr = percent + "%";
			
			int countStart = noteBuilder.length();
			noteBuilder.append(countStr);
			int countEnd = noteBuilder.length();
			
			SpannableString text = new SpannableString(noteBuilder.toString());
			
			// The true flag makes 18 a size in density-independent pixels rather than raw pixels.
			text.setSpan(new AbsoluteSizeSpan(18, true), 
					countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			text.setSpan(new StyleSpan(Typeface.BOLD),
					countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Only the two lowest levels get the red color.
			if (i == 2 || i == 1) {
				text.setSpan(new ForegroundColorSpan(Color.RED),
						countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (fNote != null) {
				fNote.setText(text);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.word_statistics);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.word_stat_title);
		
		context = this;
		
		titleInfo = (TextView) findViewById(R.id.tv_title_info);
		statImage = (ImageView) findViewById(R.id.img_stat);
		statTitle = (TextView) findViewById(R.id.tv_stat_title);
		f1Note = (TextView) findViewById(R.id.tv_f1_note);
		f2Note = (TextView) findViewById(R.id.tv_f2_note);
		f3Note = (TextView) findViewById(R.id.tv_f3_note);
		f4Note = (TextView) findViewById(R.id.tv_f4_note);
		f5Note = (TextView) findViewById(R.id.tv_f5_note);
		nextButton = (Button) findViewById(R.id.tv_next);
		
		OnClickListener finishListener = new WordStatisticsFinishListener(
				this);
		nextButton.setOnClickListener(finishListener);
		
		Intent i = getIntent();
		if (i != null) {
			Bundle extras = i.getExtras();
			// The caller passes the level counts as unit_word_f1 to unit_word_f5, and a missing
			// key reads as 0.
			unit = extras.getParcelable("unit");
			bookName = extras.getString("book_name");
			statType = extras.getInt("stat_type");
			countF1 = extras.getInt("unit_word_f1");
			countF2 = extras.getInt("unit_word_f2");
			countF3 = extras.getInt("unit_word_f3");
			countF4 = extras.getInt("unit_word_f4");
			countF5 = extras.getInt("unit_word_f5");
			
			totalCount = countF1 + countF2 + countF3 + countF4 + countF5;
			
			Log.d("WordStatistics", "mTotalCount:" + totalCount);
			
			// finish() only schedules the activity to close, so the rest of onCreate still runs
			// and fills the views.
			if (totalCount == 0) {
				finish();
			}
		}
		
		// Type 0 uses the book name from the extras; any other type reads unitIndex from the unit
		// parcelable, which must then be present.
		if (statType == 0) {
			titleInfo.setText(bookName + "学习统计");
			statImage.setVisibility(View.GONE);
			statTitle.setText("全书单词掌握情况");
			nextButton.setText("继续加油！");
		} else {
			titleInfo.setText(unit.unitIndex + "单元学习统计");
			statImage.setVisibility(View.VISIBLE);
			statTitle.setText("已完成本单元全部单词");
			nextButton.setText("继续学习！");
		}
		
		fillFamiliarityViews();
	}

}
