/*
 * Edits a team slogan. The text box is prefilled from the launcher's "slogan" extra, and tapping
 * the header's right label posts the text to the server with the user's token, member id and
 * teamId. The reply is JSON; only code "1" hands the edited text back under "slogan" with
 * RESULT_OK and closes the screen. Any other outcome keeps the screen open with a toast, so the
 * caller's slogan changes only after the server accepts it.
 */
package com.valvalin.ibar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamSloganActivity extends BaseMainActivity {
	private ImageView image_back;
	private TextView tv_title, tv_zc;
	private EditText et_into;
	private LinearLayout llt_input;
	private Context mContext;
	String teamId;
	String slogan;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_slogan);
		// On API 20 and above the status bar is made translucent, and the view_title view is made
		// visible only in this branch.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		// Kept so it can be sent with the update request; it is not shown anywhere.
		teamId = intent.getStringExtra("teamId");
		mContext = this;
		initView();
	}

	private void initView() {
		et_into = (EditText) findViewById(R.id.et_into);
		image_back = (ImageView) findViewById(R.id.image_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		llt_input = (LinearLayout) findViewById(R.id.llt_input);

		String content = getIntent().getStringExtra("slogan");
		et_into.setText("" + content);

		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams param = new RequestParams();
				// Application.loginBean must be set when this is tapped, since the token and
				// member id are read from it right here.
				param.put("accessToken", "" + Application.loginBean.getAccessToken());
				param.put("userId", "" + Application.loginBean.getMemberId());
				param.put("slogan", et_into.getText().toString());
				param.put("teamId", teamId);
				// Each tap sends a new request; nothing blocks repeated taps while one is in
				// flight.
				getUserUpdate(param);
			}
		});

	}

	private void getUserUpdate(RequestParams param) {
		// The success callback gets the raw response body as a string; the failure callback gets
		// an error and a message for display.
		RequstClient.post("https://api.teamapp.example/v2/me/teams/slogan", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					final JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Only the string "1" counts as success; msg is read but never shown.
					if (code.equals("1")) {
						Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
						Intent it = new Intent();
						// Sends back the text box contents as they are when the reply arrives,
						// under the same "slogan" key the caller reads.
						it.putExtra("slogan", et_into.getText().toString());
						setResult(Activity.RESULT_OK, it);
						finish();

					} else {
						Toast.makeText(mContext, "提交发生异常", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// Shows the message the handler passes to onFailure.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));

	}
}
