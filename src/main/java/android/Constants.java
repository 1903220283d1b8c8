/*
 * Collects fixed values the app reuses: two cache names and, for most entries, HTTPS endpoint
 * addresses under one versioned base path. Entries whose address ends with a slash are prefixes
 * that a caller completes by appending an id, while the others are used as whole addresses. The
 * two cache-name fields are not final, so unlike the endpoints they can be reassigned at run time.
 * Some names hold identical addresses; the friend-request list appears under both
 * meFriendsRequests and allFriendsRequests.
 */
package android;

/**
 * 常量
 * 
 * 保存或者使用一些不变的值 <br>
 * 
 */

public class Constants {

	/**
	 * 注册
	 */
	public final static String Register = "https://api.app.example/v2/register";
	/**
	 * 登录
	 */
	public final static String Login = "https://api.app.example/v2/login";
	/**
	 * 登录缓存名
	 */
	public static String LOGINCAHE = "LoginCache";

	/**
	 * 好友信息缓存名
	 */
	public static String SAVEFRIENDS = "SaveFriends";

	public final static String HTTPURL="";
	/**
	 * 忘记密码
	 */
	public final static String passphraseReset = "https://api.app.example/v2/passphrase/reset";
	/**
	 * 省
	 */
	public final static String province = "https://api.app.example/v2/province";

	/**
	 * 获取动态平板轮播
	 */
	public final static String Slides = "https://api.app.example/v2/slides";
	/**
	 * 活动列表
	 */
	public final static String Events = "https://api.app.example/v2/events";
	/**
	 * 活动详情
	 */
	public final static String EventsEventId = "https://api.app.example/v2/events/";
	/**
	 * 用户关注的球馆
	 */
	public final static String myClubs = "https://api.app.example/v2/my/followingClubs";
	/**
	 * 用户管理的球馆
	 */
	public final static String myManagedClubs = "https://api.app.example/v2/my/managedClubs";

	/**
	 * 用户资料
	 */
	public final static String Members = "https://api.app.example/v2/members/";

	/**
	 * 创建球队
	 */
	public final static String teamsStore = "https://api.app.example/v2/teams/store";
	/**
	 * 球队更新
	 */
	public final static String teamsUpdate = "https://api.app.example/v2/teams/update";

	/**
	 * Team collection address with no trailing slash. For a single team use teamsID, which ends in
	 * a slash, so appending an id such as 42 yields the teams path followed by /42.
	 */
	public final static String teams = "https://api.app.example/v2/teams";
	/**
	 * 球场投稿
	 */
	public final static String films = "https://api.app.example/v2/films";
	/**
	 * 关注
	 */
	public final static String followingsStore = "https://api.app.example/v2/followings/store";
	/**
	 * 取消关注
	 */
	public final static String followingsRemove = "https://api.app.example/v2/followings/remove";
	/**
	 * 游戏列表
	 */
	public final static String games = "https://api.app.example/v2/games";
	/**
	 * 搜索好友
	 */
	public final static String friendsSearch = "https://api.app.example/v2/friends/search";
	/**
	 * 处理好友请求
	 */
	public final static String meFriendsRequestsHandle = "https://api.app.example/v2/me/friends/requests/handle";
	/**
	 * 好友
	 */
	public final static String friends = "https://api.app.example/v2/me/friends";
	/**
	 * 好友请求
	 */
	public final static String meFriendsRequests = "https://api.app.example/v2/me/friends/requests";

	/**
	 * 我的球队
	 */
	public final static String myTeams = "https://api.app.example/v2/me/teams";

	/**
	 * 上传头像
	 */
	public final static String userUploadAvatar = "https://api.app.example/v2/user/uploadAvatar";

	/**
	 * 球馆资料
	 */
	public final static String clubsClubId = "https://api.app.example/v2/clubs/";

	/**
	 * 我参加的活动
	 */
	public final static String meEvent = "https://api.app.example/v2/me/participations";

	/**
	 * 俱乐部定位
	 */

	public final static String clubsLocal = "https://api.app.example/v2/clubs/local";

	/**
	 * Messages of the current user, under the same me prefix as the other per-user addresses.
	 */
	public final static String myMessages = "https://api.app.example/v2/me/messages";

	/**
	 * 用户账户
	 */

	public final static String userAccount = "https://api.app.example/v2/user/account";

	/**
	 * 用户积分列表 /user/points
	 */
	public final static String userPoints = "https://api.app.example/v2/user/points";

	/**
	 * 保存接收地址
	 */
	public final static String userAddress = "https://api.app.example/v2/user/address";
	/**
	 * 所有好友请求
	 */
	public final static String allFriendsRequests = "https://api.app.example/v2/me/friends/requests";

	/**
	 * 删除图片
	 */
	public final static String imgsDelete = "https://api.app.example/v2/imgs/delete";

	/**
	 * 更改球队名称
	 */
	public final static String meTeamsName = "https://api.app.example/v2/me/teams/name";

	/**
	 * 球队口号
	 */
	public final static String meTeamsSlogan = "https://api.app.example/v2/me/teams/slogan";

	/**
	 * 删除球队成员
	 */
	public final static String meTeamsDeleteMember = "https://api.app.example/v2/me/teams/deleteMember";

	/**
	 * Team invitations received by the current user; meTeamInvitationsHandle below appends /handle
	 * to this same path.
	 */
	public final static String meTeamInvitations = "https://api.app.example/v2/me/teamInvitations";
	/**
	 * 退出球队
	 */
	public final static String meTeamsQuit = "https://api.app.example/v2/me/teams/quit";

	/**
	 * 设置队长
	 */
	public final static String meTeamsCaptain = "https://api.app.example/v2/me/teams/captain";

	/**
	 * 邀请
	 */
	public final static String meTeamsInvite = "https://api.app.example/v2/me/teams/invite";

	/**
	 * Same path as meTeamInvitations with /handle appended, mirroring how meFriendsRequestsHandle
	 * extends meFriendsRequests.
	 */
	public final static String meTeamInvitationsHandle = "https://api.app.example/v2/me/teamInvitations/handle";
	/**
	 * 解散球队
	 */
	public final static String meTeamsDestroy = "https://api.app.example/v2/me/teams/destroy";

	/**
	 * 用户修改手机号
	 */

	public final static String meUpdateMobile = "https://api.app.example/v2/me/updateMobile";

	/**
	 * 获取评论人列表
	 */
	public final static String meDiscussionMembers = "https://api.app.example/v2/me/discussion/members";

	/**
	 * 个人认证
	 */

	public final static String meAuth = "https://api.app.example/v2/me/auth";

	/**
	 * 保存反馈意见
	 */

	public final static String meFeedbackStore = "https://api.app.example/v2/me/feedback/store";

	/**
	 * Team join requests of the current user; the requestId form below is this path plus a slash,
	 * to which the id is appended.
	 */
	public final static String meTeamRequests = "https://api.app.example/v2/me/teamRequests";

	// me/teamRequests/:requestId 取消自己申请队伍请求
	public final static String meTeamRequestsRequestId = "https://api.app.example/v2/me/teamRequests/";

	/**
	 * 取消参加活动
	 */
	public final static String meParticipationsDestroy = "https://api.app.example/v2/me/participations/destroy";

	/**
	 * 我参加的活动
	 */
	public final static String meParticipations = "https://api.app.example/v2/me/participations/";

	/**
	 * Unlike the neighbouring team-request entries this one has no me segment, so it addresses the
	 * top-level teamRequests path.
	 */
	public final static String teamRequests = "https://api.app.example/v2/teamRequests";

	/**
	 * Although the name has no me prefix, the address does include the me segment, so it equals
	 * meTeamRequests plus /handle.
	 */
	public final static String teamRequestsHandle = "https://api.app.example/v2/me/teamRequests/handle";

	/**
	 * 设置团队俱乐部
	 */
	public final static String meTeamsSetClub = "https://api.app.example/v2/me/teams/setClub";

	/**
	 * 通过电话号码得到重置密钥
	 */
	public final static String smsResetToken = "https://api.app.example/v2/sms/resetToken";
	/**
	 * 通过电话号码得到验证码
	 */
	public final static String smsVfToken = "https://api.app.example/v2/sms/vfToken";

	/**
	 * Token request for the signed-in user under the me prefix, distinct from smsResetToken and
	 * smsVfToken above, which sit at the top-level sms path.
	 */
	public final static String meSmsToken = "https://api.app.example/v2/me/sms/token";

	/**
	 * Profile update under the user prefix, alongside userAccount, userPoints and userAddress.
	 */
	public final static String userUpdate = "https://api.app.example/v2/user/update";

	/**
	 * 上传图片
	 */
	public final static String imageUpload = "https://api.app.example/v2/imgs/upload";

	/**
	 * The path segment is spelled attendences, matching the field name; it is a different address
	 * from attends further down.
	 */
	public final static String attendences = "https://api.app.example/v2/attendences";

	/**
	 * 附近的球馆
	 */
	public final static String clubsAround = "https://api.app.example/v2/clubs/around";

	/**
	 * Club search, next to clubsAround and clubsLocal; none of the three ends with a slash.
	 */
	public final static String clubsSearch = "https://api.app.example/v2/clubs/search";

	/**
	 * Prefix form of teams: it ends with a slash, so a team id is appended directly without adding
	 * a separator.
	 */
	public final static String teamsID = "https://api.app.example/v2/teams/";
	
	/**
	 * 被关注的用户
	 */

	public final static String attends = "https://api.app.example/v2/attends";

	/**
	 * 申请入队
	 */
	public final static String teamRequestsRequestJoin = "https://api.app.example/v2/teamRequests/requestJoin";

	/**
	 * 保存用户在活动中的足迹
	 **/
	public final static String footprintStore = "https://api.app.example/v2/footprints/store";

	/**
	 * 删除好友
	 */

	public final static String meFriendsDestroy = "https://api.app.example/v2/me/friends/destroy";

	/**
	 * 报名
	 */

	public final static String meParticipate = "https://api.app.example/v2/me/participate";

	/**
	 * Passphrase reset for the signed-in user; passphraseReset above is the top-level path without
	 * the me segment.
	 */
	public final static String mePassphraseReset = "https://api.app.example/v2/me/passphrase/reset";

	/**
	 * teams 联盟
	 */
	public final static String clubsTeams = "https://api.app.example/v2/clubs/teams";

	/**
	 * Same path as Members but without the trailing slash, so it is a whole collection address
	 * rather than a prefix for a member id.
	 */
	public final static String membBers = "https://api.app.example/v2/members";

	/**
	 * Promotions list, with no trailing slash.
	 */
	public final static String promos = "https://api.app.example/v2/promos";

	/**
	 * 比赛的参赛球队。
	 */
	public final static String eventsArenasTeams = "https://api.app.example/v2/me/events/arenas/teams";
}
