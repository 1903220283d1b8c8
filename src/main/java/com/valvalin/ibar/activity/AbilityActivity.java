/*
 * Lets the user apply to join a team: the launching Intent supplies the team id and a list of
 * position options. The options appear in a list when the position row is tapped, and a join
 * request is posted once one is chosen. Picking an option writes its index into Application's
 * static ability index, fills the position label and hides the list again. The submit handler
 * reads that label, so a position must be picked before any request is sent. The server's response
 * code decides whether the screen finishes, shows an already-joined message or echoes the server's
 * msg.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.AbilityAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AbilityActivity extends BaseMainActivity{

	private TextView tv_sub;
	private TextView tv_ability;
	private EditText et_msg;
	private LinearLayout llt_ability;
	private ListView lv_ability;
	private Context mContext;
	private AbilityAdapter adapter;

	/**
	 * Starts empty but is replaced in onCreate by the Intent extra; the adapter and the item-click
	 * handler both index into whichever list ends up here.
	 */
	ArrayList<String> teamGameOptions = new ArrayList<String>();
	String teamId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ability);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext = this;
		// Must run before initView, because the adapter built there keeps this list reference.
		teamGameOptions = (ArrayList<String>) getIntent().getSerializableExtra("teamGameOptions");
		teamId = getIntent().getStringExtra("teamId");
		initView();
		initHead();
	}




	private void initHead(){
		ImageView image_back = (ImageView)findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbilityActivity.this.finish();
			}
		});
		tv_title.setText("申请加入");
	}


	

	/**
	 * Binds the views, builds the options adapter and wires three listeners: the position row
	 * reveals the list, a list item fills the label, and the submit button sends the request.
	 */
	private void initView(){
		llt_ability = (LinearLayout)findViewById(R.id.llt_ability);
		lv_ability =(ListView)findViewById(R.id.lv_ability);
		tv_ability = (TextView)findViewById(R.id.tv_ability);
		tv_sub = (TextView)findViewById(R.id.tv_sub);
		et_msg =(EditText)findViewById(R.id.et_msg);


		adapter = new AbilityAdapter(mContext,teamGameOptions);
		lv_ability.setAdapter(adapter);
		adapter.notifyDataSetChanged();;


		tv_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position label is only filled by the list's item click, so an empty label
				// means no option has been chosen yet; trimming also treats whitespace-only text
				// as empty.
				if (tv_ability.getText().toString().trim().equals("")){
					Toast.makeText(AbilityActivity.this,"请选择擅长位置",Toast.LENGTH_SHORT).show();
				}else{
					RequestParams param = new RequestParams();
					// Credentials come from the logged-in user held statically in Application; the
					// "" + prefix turns each value into a string, so a null becomes the text
					// "null".
					param.put("accessToken", "" + Application.loginBean.getAccessToken());
					param.put("userId", "" +Application.loginBean.getMemberId());
					param.put("teamId", ""+teamId);
					param.put("option", tv_ability.getText().toString());
					// A blank message falls back to a fixed default greeting, so the request
					// always carries msg.
					if (et_msg.getText().toString().trim().equals("")){
						param.put("msg", "我想加入您的战队，和您一起并肩战斗");
					}else{
						param.put("msg", et_msg.getText().toString().trim());
					}
					teamApply(param);
				}
			}
		});

		llt_ability.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lv_ability.setVisibility(View.VISIBLE);
			}
		});

		lv_ability.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the chosen index in Application's static state and refreshes the adapter,
				// then collapses the list and copies the option text into the label that the
				// submit handler checks.
				Application.setAbilityIndex(position);
				adapter.notifyDataSetChanged();
				lv_ability.setVisibility(View.GONE);
				tv_ability.setText(teamGameOptions.get(position));

			}
		});


	}


	//申请加入
	private void teamApply(RequestParams param){
		// The inner LoadDatahandler receives the response body as a string in onSuccess, or an
		// error message in onFailure.
		RequstClient.post("https://api.example/v2/teamRequests/requestJoin", param,new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg =jsons.optString("msg");

					// Code "1" means the application was accepted: the screen closes and the
					// ability index is reset to -1, clearing the stored selection.
					if (code.equals("1")){
						Toast.makeText(mContext,"申请成功，请等待队长处理",Toast.LENGTH_SHORT).show();
						AbilityActivity.this.finish();
						Application.setAbilityIndex(-1);
					}else if (code.equals("2002")){
						Toast.makeText(mContext,"您已加入过同一个游戏项目的战队了",Toast.LENGTH_SHORT).show();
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
