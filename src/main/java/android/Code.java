/*
 * Holds the server's return codes as String constants, so a response code is matched by string
 * equality, not by numeric comparison.
 */
package android;

/**
 * 这里存放后台返回码
 * 
 */
public class Code {

	/**
	 * 请求正常
	 */
	public final static String STATUS_OK = "1";

	/**
	 * 是好友
	 */
	public final static String IS_FRIEND = "1001";

	/**
	 * 已经请求好友请求
	 */
	public final static String HAVE_REQUESTED = "1002";

	/**
	 * Shares the 1000 range with the friend codes above.
	 */
	public final static String REQUEST_SUCCESS = "1003";

	/**
	 * 用户权限禁止
	 */
	public final static String USER_FORBIDDEN = "4003";

	/**
	 * 路径找不到
	 */
	public final static String RESOURCE_NOTFOUND = "4004";

	/**
	 * 缺少参数
	 */
	public final static String PARAMETER_MISSING = "4005";

}
