/*
 * Shows a "loading" progress dialog and passes the async HTTP request's callbacks on to a
 * LoadDatahandler. On status 200 it closes the dialog, decodes the body as UTF-8 and hands it to
 * the handler. It then reads the JSON "code" field, and "-2" clears local login state and asks the
 * user to log in again. Statuses 401 and 403 go to the string onFailure overload.
 */
package com.valvalin.ibar.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chatui.DemoHXSDKHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvalin.ibar.activity.LoginActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示加载对话框，并把请求结果转交给 LoadDatahandler
 */
public class LoadCacheResponseHandler extends AsyncHttpResponseHandler {
	private LoadDatahandler mHandler;
	private Context context;
	private ProgressDialog pd;
	
	public LoadCacheResponseHandler(Context context, LoadDatahandler mHandler) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		// The dialog appears as soon as the handler is built, before the request starts, so the
		// context must be able to host a dialog.
		pd = ProgressDialog.show(context, "", "正在加载");
	}

	@Override
	public void onStart() {
		super.onStart();
		mHandler.onStart();
	}
	
	@Override
	public void onFailure(int httpStatusCode, Header[] headers, byte[] rspBody,
			Throwable arg3) {
		// Every transport failure gets the same timeout message and an empty code, whatever the
		// status or exception.
		pd.dismiss();
		mHandler.onFailure("", "网络连接超时");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		mHandler.onFinish();
	}

	/**
	 * Builds the re-login prompt: the back button only closes it, and the confirm button opens
	 * LoginActivity.
	 */
	protected void dialog() {
		MyDialog.Builder myBuilder = new MyDialog.Builder(context);
		myBuilder.setTitle("");
		myBuilder.setMessage("请重新登录");
		myBuilder.setBackButton("返 回", new
				DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();

			}
		});
		myBuilder.setConfirmButton("登 陆", new
				DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				context.startActivity(new Intent(context, LoginActivity.class));
				dialog.dismiss();

			}
		});
		myBuilder.create().show();
	}

	// 退出环信
	void logout() {
		// The callback ignores every result, so logout continues whether or not this step
		// succeeds.
		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {

			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}
	
	@Override
	public void onSuccess(int httpStatusCode, Header[] headers, byte[] rspBody) {
		System.out.println("得到的返回码" + httpStatusCode);
		switch (httpStatusCode) {
		case 200:
			try {
				// The dialog closes before decoding, so it is gone even if decoding throws.
				pd.dismiss();
				String rsp = new String(rspBody, "UTF8");
				// The handler gets the body before the code check, so it also sees "-2" responses.
				mHandler.onSuccess(rsp);
				try {
					// A body that is not JSON throws JSONException, which is only printed.
					String logincode=new JSONObject(rsp).optString("code");
					if(logincode!=null){
						if(logincode.equals("-2")){
							logout();
							SharedPreferencesUtil.clear();
							Application.loginBean = null;
							Application.FriendsBeanlist =null;
							// The alias is set to the literal text "null" after the stored
							// preferences and static login data are cleared.
							JPushInterface.setAlias(context, "null", null);

							dialog();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 401:
			try {
				onFailure("401","没有登录");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case 403:
				try {
					onFailure("404","没有权限");

				}  catch (Exception e) {
					e.printStackTrace();
				}

		}
	}



	/**
	 * Forwards to the handler only when msg is non-null.
	 */
	public void onFailure(String code, String msg) {
		if (null != msg) {
			mHandler.onFailure(code, msg);
		}
	}

}
