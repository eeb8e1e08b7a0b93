/*
 * Activity form for creating a word book. Its fields are package-visible so that the listener,
 * callback and handler classes built with this activity can read and set them. createWordBook
 * shows the progress dialog and sends testType, sortType, dailyCount and beginDate as JSON on a
 * background HttpRequest. showCreateFailDialog and finishWithRefresh both dismiss the dialog
 * first, then either show the failure or close with a refresh result.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

import java.util.Calendar;

import org.json.JSONObject;

public class WordBookCreation extends Activity
{
	// 上下文
	Context context;	
	
	// 错误信息
	String errorMessage;
	
	// 请求等待框
	ProgressDialog progressDialog;
	
	// 开始日期
	EditText startDateEdit;
	
	// 开始日期
	int year;
	int month;
	int day;
	
	String beginDate;
	
	// 每日任务
	int dailyCount;
	
	// 测试序列类型
	int testType;
	
	// 排序方式
	int sortType;
	
	// 新建词汇书的编号
	String newBookId;
	
	// 顶层返回键
	private View backButton;
	
	// 顶层右侧按键
	private View rightButton;
	
	// 词典类型
	private Spinner typeSpinner;
	
	// 排序方式
	private Spinner sortSpinner;
	
	// 日任务量
	private Spinner taskSpinner;
	
	// 创建按钮
	private Button createButton;
	
	/**
	 * This listener and the handler below are created with the activity object, before onCreate
	 * runs. The handler binds to the Looper of that thread.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(WordBookCreation.this);
	
	// 消息处理
	Handler handler = new WordBookCreationHandler(WordBookCreation.this);
	
	// 发起创建词汇书的请求
	void createWordBook()
	{
		// progressDialog is only assigned at the end of onCreate, so the null check guards earlier
		// calls. isShowing avoids showing it twice.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		WordBookCreationCallback callback = new WordBookCreationCallback(this);
		// The callback gets this activity so it can write results back into these fields. The
		// request itself runs on HttpRequest's pool thread.
		HttpRequest request = new HttpRequest(context, "CreateWordBook", callback);
		// Replaces the default service URL with the CreateWordBook method path.
		request.setUrl("http://www.wordbook.example/webservices/mobile/ws_mobilewordbook.asmx/CreateWordBook");
		try {
			// With testType 0, sortType 1 and dailyCount 50, the body holds "testType":0,
			// "sortType":1, "listCountDaily":50 and beginDate in the year-month-day form built in
			// onCreate. JSONObject does not fix key order.
			JSONObject json = new JSONObject();
			json.put("testType", testType);
			json.put("sortType", sortType);
			json.put("listCountDaily", dailyCount);
			json.put("beginDate", beginDate);
			String body = json.toString();
			if (Log.isLoggable("WordBookCreation", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordBookCreation", body);
			}
			request.setBody(body);
			request.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure while building the JSON lands here; network failures arrive through
			// the callback. errorMessage is set before what 1 is sent, so the text is in place
			// when the message is handled.
			errorMessage = getString(R.string.tip_create_network_error);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	
	// 提示创建失败
	void showCreateFailDialog()
	{
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// errorMessage must already be set before this runs, because it becomes the dialog text.
		new AlertDialog.Builder(this).setTitle(R.string.title_create_fail).setMessage(errorMessage)
				.setPositiveButton(R.string.dlg_btn_confirm, new WordBookCreationCancelListener(this)).show();
	}
	
	// 创建成功，返回并要求刷新列表
	void finishWithRefresh()
	{
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result intent carries refresh=true together with RESULT_OK for the activity that
		// started this one.
		bundle.putBoolean("refresh", true);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which otherwise throws. The custom
		// title layout is set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.creation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.creation_title);
		// Kept as the Context that createWordBook passes to HttpRequest.
		context = this;

		// 设置右侧按钮
		rightButton = findViewById(R.id.ll_title_right);
		rightButton
				.setOnClickListener(new AboutClickListener(WordBookCreation.this));

		// 设置返回按钮
		backButton = findViewById(R.id.ll_title_left);
		backButton.setOnClickListener(new CreationFinishClickListener(WordBookCreation.this));
		
		// 词典选择spinner
		typeSpinner = (Spinner) findViewById(R.id.sp_wb_type);
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter
				.createFromResource(this, R.array.wordbook_type,
						android.R.layout.simple_spinner_item);
		
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new DictSelectedListener(WordBookCreation.this));

		// 排序方式
		sortSpinner = (Spinner) findViewById(R.id.sp_sort_type);
		ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter
				.createFromResource(this, R.array.sort_type,
						android.R.layout.simple_spinner_item);
		sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(sortAdapter);
		sortSpinner.setOnItemSelectedListener(new SortSelectedListener(WordBookCreation.this));

		// 每日计划安排
		taskSpinner = (Spinner) findViewById(R.id.sp_wb_task);
		ArrayAdapter<CharSequence> taskAdapter = ArrayAdapter
				.createFromResource(this, R.array.daily_task,
						android.R.layout.simple_spinner_item);
		taskAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		taskSpinner.setAdapter(taskAdapter);
		taskSpinner.setOnItemSelectedListener(new TaskSelectedListener(WordBookCreation.this));

		// 使用当前日期来初始开始日期
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so month is 2 in the third month and the text adds one.
		// The parts are not zero-padded, so day 5 stays "5".
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		this.beginDate = year + "-" + (month + 1) + "-" + day;
		startDateEdit = (EditText) findViewById(R.id.et_wb_start);
		startDateEdit.setText(this.beginDate);
		startDateEdit.setOnClickListener(new DatePickClickListener(WordBookCreation.this));

		// 创建按钮
		createButton = (Button) findViewById(R.id.btn_creation);
		createButton.setOnClickListener(new WordBookCreateClickListener(WordBookCreation.this));
		
		// 请求等待框
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getText(R.string.dlg_create_start));
	}
}
