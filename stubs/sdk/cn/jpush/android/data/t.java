// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.data;

public class t extends d {
	public String aa_2;
}
