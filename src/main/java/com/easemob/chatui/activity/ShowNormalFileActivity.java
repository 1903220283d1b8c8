/*
 * Downloads a chat file attachment, taken from the Intent's "msgbody" extra, to its local path
 * while a progress bar shows how far it has got. On success it opens the file and closes. On error
 * it deletes any partial file, shows a toast with the error text and closes. Each callback
 * switches to the UI thread before touching views or the activity.
 */
package com.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.valvalin.ibar.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {

	private File file;
	private ProgressBar progressBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		
		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		// Kept as a field so the success and error callbacks can open or delete the same path.
		file = new File(messageBody.getLocalUrl());
		Map<String,String> maps = new HashMap<String, String>();
		// The share-secret header is sent only when the message carries a non-empty secret.
		// Otherwise the map stays empty.
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				ShowNormalFileActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						ShowNormalFileActivity.this.finish();
					}});
			}
			
			@Override
			public void onProgress(final int progress, String status) {

				ShowNormalFileActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			
			@Override
			public void onError(int error, final String msg) {
				ShowNormalFileActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A failed download can leave a truncated file at the local path, so the
						// file is removed before the activity closes.
						if(file!=null&&file.exists()&&file.isFile()){
							file.delete();
						}
						String failedMsg = getResources().getString(R.string.Failed_to_download_file);
						Toast.makeText(ShowNormalFileActivity.this, failedMsg + msg, Toast.LENGTH_SHORT).show();
						ShowNormalFileActivity.this.finish();
					}
				});
			}
		});
	}

}
