// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.data;

public class j extends d {
	public String ah;
	public boolean aa_2;
	public String W;
	public String a_5;
	public boolean af;
	public boolean ag;
	public String Y;
	public int Z;
}
