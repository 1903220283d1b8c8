// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.data;

import java.io.Serializable;

public class d implements Serializable {
	public boolean M;
	public boolean N;
	public boolean L;
	public String c;
	public String A;
	public String B;
	public int P;

	public boolean a() {
		return false;
	}

	public boolean b() {
		return false;
	}

	public boolean c() {
		return false;
	}

	public boolean e() {
		return false;
	}
}
