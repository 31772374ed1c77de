/*
 * Signs a patient in from two text fields. A tap on the button, bound through the injection
 * library, calls click, which reads both fields and stops at a message if either is empty.
 * Otherwise it hands them to UserManager.patientSignin. Only that call's success callback closes
 * the screen, so a screen opened with openActivityForResult gets RESULT_OK only after a sign-in
 * that worked.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;

import org.json.JSONObject;

/**
 * Sign-in with account and password; closes once signed in. A refusal shows the server's message.
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.user_signin)
public class UserSigninActivity extends HsBaseActivity {
	/**
	 * Filled by the InjectCore.injectViews call in the base class's onCreate; click reads its
	 * fields, so it relies on that having run.
	 */
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
	}

	private void click(View v) {
		// Only the account is trimmed, so an account of spaces counts as empty below, while a
		// password keeps any spaces it has.
		String account = vs.signin_account.getText().toString().trim();
		String password = vs.signin_password.getText().toString();
		// patientSignin signs in anonymously without them, which would close this screen signed out.
		if (account.isEmpty() || password.isEmpty()) {
			MessageUtils.showMessage(mThis, "账号和密码不能为空");
			return;
		}
		UserManager.patientSignin(mThis, false, true, account, password, new JsonResultHandler() {
			@Override
			protected void onSuccess(int statusCode, JSONObject response) {
				// finish is called nowhere else here, so any other outcome leaves the screen open.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	class Views {
		private EditText signin_account, signin_password;
		/**
		 * The binder names the handler as the string "click", so the private method must keep that
		 * name.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button signin_button;
	}
}
