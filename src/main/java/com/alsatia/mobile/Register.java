/*
 * Registration form whose package-private fields are the state shared by its listeners, handler
 * and callback. RegisterSubmitListener checks the inputs and copies them into mail, password,
 * nickName, sex and loginCode. RegisterHandler sends them on message 0 and shows the outcome on 1
 * or 2, after RegisterResponseCallback fills userId or errorMessage.
 */
package com.alsatia.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.app.ProgressDialog;

public class Register extends Activity {

	/**
	 * Names the server method and also ends the request URL.
	 */
	static String USER_REGISTER_METHOD = "UserRegister";

	Context context;

	String mail, password, nickName, sex, userId, loginCode;
	/**
	 * Written before each message 1 is posted; the failure alert shows whatever it holds.
	 */
	String errorMessage;

	EditText mailInput, passwordInput, confirmPasswordInput, nickNameInput;
	private Button registerButton;
	private View rightTitleButton;
	private View leftTitleButton;
	ProgressDialog progressDialog;

	/**
	 * Created with the activity, so it runs on that thread and network callbacks reach the UI
	 * through it.
	 */
	Handler handler = new RegisterHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.register_title);

		this.context = this;

		this.mailInput = (EditText) this.findViewById(R.id.et_new_mail);
		this.passwordInput = (EditText) this.findViewById(R.id.et_new_password);
		this.confirmPasswordInput = (EditText) this
				.findViewById(R.id.et_confirm_password);
		this.nickNameInput = (EditText) this.findViewById(R.id.et_nick_name);
		this.registerButton = (Button) this.findViewById(R.id.btn_register);
		this.registerButton.setOnClickListener(new RegisterSubmitListener(this));

		this.rightTitleButton = this.findViewById(R.id.ll_title_right);
		this.rightTitleButton.setOnClickListener(new OpenAboutListener(this));

		this.leftTitleButton = this.findViewById(R.id.ll_title_left);
		this.leftTitleButton.setOnClickListener(new CloseActivityListener(this));

		// RegisterHandler shows this when sending and dismisses it on message 1 or 2.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(getResources().getText(
				R.string.dlg_register_start));

	};

}
