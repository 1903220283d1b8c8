/*
 * Runs download tasks of type d as an IntentService and reports them through status-bar
 * notifications. onHandleIntent reads a serialized task, checks the external storage state, queues
 * the task in the shared a_4 if it is absent, and starts a b instance with an e callback. The
 * progress method draws either a custom RemoteViews layout, when onCreate resolved its ids, or
 * plain builder text. The static access methods post a state notification and route a completed
 * file to the install or notification path.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.util.aa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {
	
	/**
	 * Created on the first progress update and reused, so later updates re-notify with the same
	 * builder.
	 */
	private Notification.Builder f_3;
	/**
	 * Static, so one Bundle is shared by every instance; it is created by the first onCreate and
	 * handed to each b.
	 */
	private static Bundle b_3;
	
	NotificationManager c_3;
	private RemoteViews g;
	private g e;
	/**
	 * Ids resolved in onCreate: h is the title view, i the progress bar, j the icon view, k the
	 * percent view and l the layout. When l is 0 or null, plain builder text is used instead.
	 */
	private Integer h = 0;
	private Integer i = 0;
	private Integer j = 0;
	private Integer k = 0;
	private Integer l = 0;
	
	/**
	 * onHandleIntent adds to this queue, a(Context) drains and refills it, and a() reports whether
	 * it is non-empty.
	 */
	public static ConcurrentLinkedQueue<cn.jpush.android.data.d> a_4;
	
	cn.jpush.android.data.d d;
	
	Handler m_2 = new f(this);
	
	public DownloadService() {
		super(z[1]);
	}
	
	/**
	 * Held tasks are re-offered only after polling ends, because offering them inside the loop
	 * would let poll return them again forever.
	 */
	public static void a(Context context) {
		int size = a_4.size();
		new StringBuilder(z[17]).append(size);
		aa.b();
		ArrayList<cn.jpush.android.data.d> tmpQueue = new ArrayList<cn.jpush.android.data.d>();
		while (true) {
			cn.jpush.android.data.d poll = a_4.poll();
			if (poll == null) {
				break;
			} else if (poll.M) {
				new StringBuilder(z[18]).append(poll.c);
				aa.b();
				ServiceInterface.a(context, poll);
			} else {
				aa.a();
				tmpQueue.add(poll);
			}
		}
		for (cn.jpush.android.data.d task : tmpQueue) {
			a_4.offer(task);
		}
	}
	
	final void a(cn.jpush.android.data.d task, int notificationId, long current, long total) {
		if (this.f_3 == null) {
			this.f_3 = new Notification.Builder(getApplicationContext()).setSmallIcon(android.R.drawable.stat_sys_download).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setOngoing(true);
			this.f_3.setContentIntent(PendingIntent.getActivity(getApplicationContext(), notificationId, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		String taskTitle = task.A;
		String progressText = z[0];
		// For example, current 512 of total 2048 gives 25. With total 0 and current 0 the division
		// is NaN, which casts to 0, and no number is appended to the text.
		int progress = (int) ((((float) current) / ((float) total)) * 100.0f);
		if (total > 0) {
			progressText = progressText + progress + "";
		}
		if (this.l != null && this.l > 0) {
			if (this.g == null) {
				this.g = new RemoteViews(getPackageName(), this.l);
				g.setTextViewText(h, taskTitle);
				g.setImageViewResource(j, cn.jpush.android.b.b);
			}
			g.setTextViewText(k, progress + "");
			g.setProgressBar(this.i, 100, progress, false);
			this.f_3.setContent(g);
		} else {
			this.f_3.setContentTitle(taskTitle).setContentText(progressText).setContentIntent(PendingIntent.getActivity(getApplicationContext(), notificationId, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		this.c_3.notify(notificationId, this.f_3.getNotification());
	}
	
	/**
	 * For a() tasks, unless the default intent is forced, taps go to PushReceiver with the task,
	 * and B is chosen by c(). Otherwise taps go to the intent from util.a.a.
	 */
	final void a(final cn.jpush.android.data.d task, boolean useDefaultIntent) {
		Intent intent;
		boolean variantFlag;
		boolean viaReceiver;
		
		variantFlag = task.c();
		if (task.a() && !useDefaultIntent) {
			intent = new Intent();
			intent.putExtra(z[2], task);
			intent.setClass(getApplicationContext(), PushReceiver.class);
			intent.setAction(z[4]);
			if (task.c()) {
				task.B = z[5];
			} else {
				task.B = z[6];
			}
			viaReceiver = true;
		} else {
			intent = cn.jpush.android.util.a.a(getApplicationContext(), task, false);
			viaReceiver = false;
		}
		int notificationId = cn.jpush.android.api.m.a(task, 0);
		Notification notification = cn.jpush.android.api.m.a(getApplicationContext(), notificationId, intent, task, variantFlag, viaReceiver);
		if (notification != null) {
			this.c_3.notify(notificationId, notification);
		} else {
			aa.e();
		}
	}
	
	/**
	 * State 1 gives an ongoing notification and states 2 and 3 give insistent ones; state 0, any
	 * other value or an e() task posts nothing. When b.a(state) holds, tapping restarts this
	 * service with the task and P set to -1.
	 */
	static void access$5100(DownloadService service, int notificationId, cn.jpush.android.data.d task, int state) {
		if (state != 0 && !task.e()) {
			int flags = Notification.FLAG_INSISTENT;
			String text;
			if (2 == state) {
				text = z[20];
			} else if (3 == state) {
				text = z[19];
			} else {
				if (1 != state) {
					return;
				}
				text = z[21];
				flags = Notification.FLAG_ONGOING_EVENT;
			}
			String title = task.A;
			Intent intent = new Intent();
			if (b.a(state)) {
				intent.setClass(service.getApplicationContext(), DownloadService.class);
				task.P = -1;
				intent.putExtra(z[2], task);
			}
			PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(service.getApplicationContext()).setContentTitle(title)
					.setContentText(text).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
					.setSmallIcon(android.R.drawable.stat_sys_download_done).getNotification();
			notification.flags = flags;
			service.c_3.notify(notificationId, notification);
		}
	}
	
	/**
	 * e() tasks go to util.a.a. Otherwise the path comes from j.ah or t.aa_2, and an empty path is
	 * only logged.
	 */
	static void access$5300(DownloadService service, cn.jpush.android.data.d task) {
		if (task.e()) {
			cn.jpush.android.util.a.a(service.getApplicationContext(), task);
		} else {
			String filePath;
			if (task.a()) {
				filePath = ((cn.jpush.android.data.j) task).ah;
			} else if (task.b()) {
				filePath = ((cn.jpush.android.data.t) task).aa_2;
			} else {
				filePath = "";
			}
			if (task.a() && !TextUtils.isEmpty(filePath)) {
				cn.jpush.android.data.j appTask = (cn.jpush.android.data.j) task;
				String detail = appTask.aa_2 ? appTask.W : z[8];
				PackageInfo packageInfo = null;
				try {
					packageInfo = service.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
				} catch (Exception ex) {
					aa.h();
				}
				String packageName;
				if (packageInfo != null) {
					packageName = packageInfo.packageName;
				} else {
					packageName = "";
				}
				// Falls back to a_5 when the archive yields no package name.
				cn.jpush.android.data.c.a(service, task,
						TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appTask.a_5) ? appTask.a_5 : packageName, detail);
				// If helpers.b.a accepts Y and Z, the default intent is used; otherwise af posts a
				// notification and ag passes the file to util.a.e.
				if (cn.jpush.android.helpers.b.a(appTask.Y, appTask.Z, service.getApplicationContext())) {
					service.a(task, true);
				} else {
					if (appTask.af) {
						service.a(task, false);
					}
					if (appTask.ag) {
						cn.jpush.android.util.a.e(service.getApplicationContext(), filePath);
					}
					if (!appTask.af && !appTask.ag) {
						aa.b();
					}
				}
			} else if (task.b() && !TextUtils.isEmpty(filePath)) {
				service.a(task, false);
			} else {
				new StringBuilder(z[7]).append(filePath);
				aa.b();
			}
		}
	}
	
	public static boolean a() {
		return a_4.size() > 0;
	}
	
	@Override
	public void onCreate() {
		aa.b();
		super.onCreate();
		this.e = new g(this, getApplicationContext());
		this.c_3 = (NotificationManager) getSystemService(z[16]);
		if (b_3 == null) {
			b_3 = new Bundle();
		}
		try {
			// Runs only while l is 0. A missing key leaves a null id, and the progress method
			// checks l for null.
			if (this.l == 0) {
				HashMap<String, Integer> layoutIds = cn.jpush.android.api.m.a(z[12], new String[] { z[10] });
				if (layoutIds.size() > 0) {
					this.l = layoutIds.get(z[10]);
				}
				HashMap<String, Integer> viewIds = cn.jpush.android.api.m.a(z[15], new String[] { z[14], z[11], z[13], z[9] });
				if (viewIds.size() > 0) {
					this.h = viewIds.get(z[14]);
					this.i = viewIds.get(z[11]);
					this.j = viewIds.get(z[13]);
					this.k = viewIds.get(z[9]);
					return;
				}
			}
		} catch (Exception ex) {
			aa.h();
		}
	}
	
	@Override
	public void onDestroy() {
		aa.b();
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		aa.b();
		this.d = (cn.jpush.android.data.d) intent.getSerializableExtra(z[2]);
		// A null task ends handling here, as does a storage state unequal to the table entry
		// (which also sends message 0 to e) or a task with N set.
		if (this.d == null) {
			aa.d();
			return;
		} else if (!Environment.getExternalStorageState().equals(z[3])) {
			aa.d();
			this.e.sendEmptyMessage(0);
			return;
		} else if (this.d.N) {
			aa.b();
			return;
		} else {
			if (this.d.L) {
				cn.jpush.android.helpers.f.a(this.d.c, 1012, null, this);
			}
			// contains uses equals, so an equal task that is already queued is not added again.
			if (!a_4.contains(this.d)) {
				a_4.offer(this.d);
			}
			int notificationId = cn.jpush.android.api.m.a(this.d, 1);
			cn.jpush.android.data.d task = this.d;
			boolean hideProgress;
			// True for e() tasks, or for a() tasks that pass helpers.b.a. A failing a() task first
			// shows zero progress and then, like other tasks, follows b().
			if (task.e()) {
				hideProgress = true;
			} else {
				boolean checkPassed;
				if (task.a()) {
					cn.jpush.android.data.j appTask = (cn.jpush.android.data.j) task;
					if (!cn.jpush.android.helpers.b.a(appTask.Y, appTask.Z, this)) {
						a(task, notificationId, 0L, 0L);
						checkPassed = false;
					} else {
						checkPassed = true;
					}
				} else {
					checkPassed = false;
				}
				hideProgress = checkPassed || task.b();
			}
			// The worker thread drops to minimum priority before b starts.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			new b(this, this.d, b_3, new e(this, hideProgress, notificationId), 3000);
		}
	}
	
	static final String[] z;
	
	// Decodes the string table with a five-step rolling XOR key
	static {
		String[] strArr = new String[22];
		for (int index = 0; index < strArr.length; index++) {
			String str = "";
			char[] cs = str.toCharArray();
			int pos = 0;
			do {
				char c = cs[pos];
				switch (pos % 5) {
					case 0:
						c ^= 0x19;
						break;
					case 1:
						c ^= 0x45;
						break;
					case 2:
						c ^= 0x78;
						break;
					case 3:
						c ^= 0x6f;
						break;
					default:
						c ^= 0x4a;
						break;
				}
				cs[pos] = c;
				pos++;
			} while (pos < cs.length);
			strArr[index] = new String(cs).intern();
		}
		z = strArr;
		// Created in static init, so the static methods can use the queue before any instance
		// exists.
		a_4 = new ConcurrentLinkedQueue<cn.jpush.android.data.d>();
	}
}
