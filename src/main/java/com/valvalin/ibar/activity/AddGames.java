/*
 * Collects a game, an optional server and an account name, and registers them as a game account
 * for the logged-in user. The game and server are not picked here: tapping the game row opens
 * SelectGamesActivity, and the choice comes back as a GameEventType on the EventBus, handled on
 * the main thread. The add button checks the name and game id, builds the request and, on success,
 * posts an addgames AnyEventType before finishing. The EventBus registration lasts from onCreate
 * until onDestroy.
 */
package com.valvalin.ibar.activity;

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
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.data.GameEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGames extends BaseMainActivity implements OnClickListener{
	private LinearLayout llt_game;
	private LinearLayout llt_service;

	private TextView tv_name;
	private TextView tv_serviceName;
	private EditText et_name;
	private TextView tv_add;
	private Context mContext;
	/**
	 * gameId and serverId stay null until a games event arrives; a null gameId blocks submission
	 * and a null serverId leaves that parameter out of the request.
	 */
	private String gameId,serverId,accountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_games);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		// Unregistering first means register is never applied twice to the same instance, which
		// EventBus rejects as a duplicate subscriber.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		mContext =this;
		initView();
		initHead();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	

	/**
	 * 初始化游戏view
	 */
	private void initView(){
		llt_game = (LinearLayout)findViewById(R.id.llt_game);
		llt_service = (LinearLayout)findViewById(R.id.llt_service);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_serviceName = (TextView)findViewById(R.id.tv_serviceName);
		
		et_name = (EditText)findViewById(R.id.et_name);
		
		
		
		tv_add = (TextView)findViewById(R.id.tv_add);
		
		// Prefills the account name with the user's nickname when one exists, so the field can be
		// submitted unchanged.
		if (Application.loginBean.getNickname()!= null){
			et_name.setText(""+Application.loginBean.getNickname());
		}
		
		// Only the game row and the add button route to onClick; the server row gets no listener
		// and only displays the chosen server.
		llt_game.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}
	
	
	/**
	 * 初始化Toolbar
	 */
	private void initHead(){
		ImageView image_back = (ImageView)findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		TextView view = (TextView)findViewById(R.id.tv_zc);
		image_back.setVisibility(View.VISIBLE);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddGames.this.finish();
			}
		});
		tv_title.setText("添加游戏");
	}
	
	
	
	
	//游戏监听
	public void onEventMainThread(GameEventType event){
		// Only events whose msg is games are handled; other events of the same type are ignored.
		if (event.getMsg().equals("games")){
			gameId =""+event.getGameID();
			tv_name.setText(""+event.getGameName());
			// Each selection first hides the server row and clears serverId, so a game without a
			// server never keeps the server from an earlier pick. An empty service ID means there
			// is no server; an ID of 3, for example, sets serverId to "3" and shows the row with
			// its name.
			llt_service.setVisibility(View.GONE);
			serverId = null;
			if(!event.getServiceID().equals("")){
				serverId = "" + event.getServiceID();
				llt_service.setVisibility(View.VISIBLE);
				tv_serviceName.setText(""+event.getServiceNmae());
			}

		}

	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_game:
			Intent i = new Intent();
			i.setClass(mContext, SelectGamesActivity.class);
			// Marks the launch with a CreateGame extra for the selection screen.
			i.putExtra("CreateGame", "CreateGame");
			this.startActivity(i);
			break;
		case R.id.tv_add:
			
			accountName =et_name.getText().toString().trim();
			// The game and a non-blank name are required; the server is optional.
			if (accountName.equals("") || gameId ==null){
				Toast.makeText(mContext, "请输入完整信息", Toast.LENGTH_SHORT).show();
				
			}else{
				RequestParams param = new RequestParams();
				param.put("accessToken", "" + Application.loginBean.getAccessToken());
				param.put("userId", "" +Application.loginBean.getMemberId());
				param.put("gameId", ""+gameId);
				if (serverId != null){
					param.put("serverId", ""+serverId);
				}
				param.put("accountName",accountName);
				getUserAccount(param);
			}
			break;

		default:
			break;
		}
	}


	//添加游戏
	private void getUserAccount(RequestParams param){
		RequstClient.post("https://api.example/v2/user/account", param,new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg =jsons.optString("msg");

					// On success, subscribers listening for addgames are notified before this
					// screen closes.
					if (code.equals("1")){
						Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new AnyEventType("addgames"));
						AddGames.this.finish();
					}else{
						Toast.makeText(mContext,msg.toString(),Toast.LENGTH_SHORT).show();
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
			}
		}));
	}

	

}
