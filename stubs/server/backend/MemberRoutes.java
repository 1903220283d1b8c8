// Stand-in for the app's backend API server: account, profile, players, friends, messages and promotions.
package backend;

import static backend.ApiServer.done;
import static backend.ApiServer.fail;
import static backend.ApiServer.m;
import static backend.ApiServer.ok;
import static backend.ApiServer.page;

import backend.ApiServer.Fail;
import backend.ApiServer.Req;
import backend.Store.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MemberRoutes {

	static void register(final ApiServer s) {
		final Store st = s.store;

		// ---- SMS, register, login, passwords, phone ----
		s.post("/v2/sms/vfToken", r -> sms(st, r.need("cellphone")));
		s.post("/v2/sms/resetToken", r -> {
			String phone = r.need("cellphone");
			if (st.byPhone(phone) == null) {
				return m("code", "4004", "desc", "该手机号未注册");
			}
			return sms(st, phone);
		});
		s.post("/v2/me/sms/token", r -> {
			String phone = r.need("cellphone");
			if (st.byPhone(phone) != null) {
				return m("code", "3001", "desc", "该手机号已注册");
			}
			return sms(st, phone);
		});
		s.post("/v2/register", r -> {
			String phone = r.need("cellphone");
			String pass = r.need("passphrase");
			if (st.byPhone(phone) != null) {
				return fail("3001", "该手机号已注册");
			}
			checkSms(st, phone, r.need("token"));
			Member m = new Member();
			m.memberId = st.next();
			m.cellphone = phone;
			m.password = pass;
			m.nickname = r.p("nickname") != null && !r.p("nickname").isEmpty() ? r.p("nickname") : "玩家" + phone.substring(Math.max(0, phone.length() - 4));
			m.avatar = "/files/seed-avatar-" + m.memberId + ".png";
			m.gender = "m";
			m.createDate = Store.now();
			m.token = Store.newToken();
			st.members.add(m);
			return m("code", "1", "msg", "注册成功", "member", login(r, st, m));
		});
		s.post("/v2/login", r -> {
			Member m = st.byPhone(r.need("cellphone"));
			if (m == null || !m.password.equals(r.need("passphrase"))) {
				return fail("4003", "手机号或密码错误");
			}
			m.token = Store.newToken();
			return m("code", "1", "msg", "登录成功", "member", login(r, st, m));
		});
		s.post("/v2/passphrase/reset", r -> {
			String phone = r.need("cellphone");
			Member m = st.byPhone(phone);
			if (m == null) {
				return fail("4004", "该手机号未注册");
			}
			String pass = r.need("passphrase");
			checkSms(st, phone, r.need("token"));
			m.password = pass;
			m.token = null;
			return done("密码已重置");
		});
		s.post("/v2/me/passphrase/reset", r -> {
			Member m = r.me();
			if (!m.password.equals(r.need("oPassphrase"))) {
				return fail("4003", "原密码错误");
			}
			m.password = r.need("nPassphrase");
			return done("密码已修改");
		});
		s.post("/v2/me/updateMobile", r -> {
			Member m = r.me();
			String phone = r.need("cellphone");
			if (st.byPhone(phone) != null) {
				return fail("3001", "该手机号已注册");
			}
			checkSms(st, phone, r.need("token"));
			m.cellphone = phone;
			return done("手机号已更换");
		});

		// ---- own profile ----
		s.post("/v2/me/auth", r -> {
			Member m = r.me();
			m.fullname = r.need("fullname");
			m.cert_no = r.need("certNo");
			m.authState = 1;
			return done("认证成功");
		});
		s.post("/v2/user/update", r -> {
			Member m = r.me();
			String field = r.need("field");
			String value = r.p("value") == null ? "" : r.p("value").trim();
			if (field.equals("nickname")) {
				if (value.isEmpty()) {
					return fail("4005", "昵称不能为空");
				}
				m.nickname = value;
			} else if (field.equals("fullname")) {
				m.fullname = value;
			} else if (field.equals("cert_no")) {
				m.cert_no = value;
			} else if (field.equals("qq")) {
				m.qq = value;
			} else if (field.equals("description")) {
				m.description = value;
			} else {
				return fail("4005", "不能修改" + field);
			}
			return done("修改成功");
		});
		s.post("/v2/user/address", r -> {
			Member m = r.me();
			m.province = r.need("province");
			m.city = r.p("city");
			m.district = r.p("district");
			return done("修改成功");
		});
		s.post("/v2/user/uploadAvatar", r -> {
			Member m = r.me();
			String url = r.saveUpload(null);
			if (url == null) {
				return fail("4005", "缺少图片");
			}
			m.avatar = url;
			return ok(m("avatar", r.abs(url)));
		});
		s.post("/v2/user/account", r -> {
			Member m = r.me();
			Store.Game g = st.game(r.id("gameId"));
			Store.Account a = new Store.Account();
			a.accountId = st.next();
			a.gameId = g.gameId;
			a.serverId = r.p("serverId") == null || r.p("serverId").isEmpty() ? null : r.id("serverId");
			a.accountName = r.need("accountName");
			if (a.serverId != null && server(g, a.serverId) == null) {
				return fail("4004", "该服务器不存在");
			}
			m.accounts.add(a);
			return ok(account(r, st, a));
		});
		s.get("/v2/user/points", r -> {
			Member m = r.me();
			return ok(m("points", m.points, "history", m.pointLog));
		});
		s.post("/v2/imgs/upload", r -> {
			Member m = r.me();
			List<Object> added = new ArrayList<Object>();
			for (ApiServer.Upload u : new ArrayList<ApiServer.Upload>(r.uploads)) {
				r.uploads.clear();
				r.uploads.add(u);
				Store.Img img = new Store.Img();
				img.imgId = st.next();
				img.imgUrl = r.saveUpload(null);
				m.imgs.add(img);
				added.add(m("imgId", "" + img.imgId, "imgUrl", r.abs(img.imgUrl)));
			}
			if (added.isEmpty()) {
				return fail("4005", "缺少图片");
			}
			return ok(added);
		});
		s.post("/v2/imgs/delete", r -> {
			Member m = r.me();
			List<String> ids = r.list("imgId");
			ids.addAll(r.list("imgIds"));
			if (ids.isEmpty()) {
				return fail("4005", "缺少参数imgId");
			}
			int removed = 0;
			for (Iterator<Store.Img> it = m.imgs.iterator(); it.hasNext();) {
				if (ids.contains("" + it.next().imgId)) {
					it.remove();
					removed++;
				}
			}
			return removed == 0 ? fail("4004", "图片不存在") : done("删除成功");
		});
		s.post("/v2/footprints/store", r -> {
			Member m = r.me();
			if (r.d("lon") != null && r.d("lat") != null) {
				m.lon = r.d("lon");
				m.lat = r.d("lat");
			}
			return done("成功");
		});
		s.post("/v2/me/feedback/store", r -> {
			Member m = r.me();
			Store.Feedback f = new Store.Feedback();
			f.memberId = m.memberId;
			f.content = r.need("content");
			f.date = Store.now();
			st.feedback.add(f);
			return done("感谢您的反馈");
		});

		// ---- check-in ----
		s.get("/v2/attendences", r -> {
			r.me();
			List<Object> out = new ArrayList<Object>();
			for (Store.Attend a : st.attends) {
				if (a.date.equals(Store.today())) {
					Member m = st.member(a.memberId);
					out.add(m("memberId", "" + m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar),
							"avatarUrl", r.abs(m.avatar), "date", a.date, "time", a.time, "points", "" + m.points));
				}
			}
			return ok(out);
		});
		s.post("/v2/attends", r -> {
			Member m = r.me();
			String today = Store.today();
			if (today.equals(m.lastAttenDate.length() >= 10 ? m.lastAttenDate.substring(0, 10) : "")) {
				return fail("4003", "今天已经签到过了");
			}
			Store.Attend a = new Store.Attend();
			a.memberId = m.memberId;
			a.date = today;
			a.time = Store.now();
			st.attends.add(0, a);
			m.lastAttenDate = a.time;
			st.addPoints(m, 5, "每日签到");
			return done("签到成功");
		});

		// ---- players ----
		s.bare("GET", "/v2/members", r -> {
			final Double lon = r.d("lon"), lat = r.d("lat");
			List<Member> all = new ArrayList<Member>(st.members);
			String order = r.p("order") == null ? "createDate" : r.p("order");
			if (order.equals("distance")) {
				Collections.sort(all, Comparator.comparingDouble(m -> distance(m, lon, lat) == null ? Double.MAX_VALUE : distance(m, lon, lat)));
			} else if (order.equals("points")) {
				Collections.sort(all, (a, b) -> b.points - a.points);
			} else {
				Collections.sort(all, (a, b) -> a.createDate.equals(b.createDate) ? b.memberId - a.memberId : b.createDate.compareTo(a.createDate));
			}
			List<Object> out = new ArrayList<Object>();
			for (Member m : page(all, r)) {
				Map<String, Object> row = m("memberId", "" + m.memberId, "nickname", m.nickname, "items", items(r, st, m),
						"age", m.age, "points", "" + m.points, "desc", text(m.description), "gender", m.gender,
						"avatar", r.abs(m.avatar), "createDate", m.createDate);
				Double d = distance(m, lon, lat);
				if (d != null) {
					row.put("distance", d);
					row.put("lon", "" + m.lon);
					row.put("lat", "" + m.lat);
				}
				out.add(row);
			}
			return out;
		});
		s.get("/v2/members/{id}", r -> {
			Member viewer = r.viewer();
			Member m = st.member(r.var("id"));
			List<Object> accounts = new ArrayList<Object>();
			for (Store.Account a : m.accounts) {
				accounts.add(account(r, st, a));
			}
			List<Object> imgs = new ArrayList<Object>();
			for (Store.Img i : m.imgs) {
				imgs.add(m("imgId", "" + i.imgId, "imgUrl", r.abs(i.imgUrl)));
			}
			return ok(m("memberId", "" + m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar),
					"fans", st.fans(m.memberId), "followings", m.followMembers.size(),
					"following", viewer != null && viewer.followMembers.contains(m.memberId) ? "1" : "0",
					"easemobUsername", "" + m.memberId, "gender", m.gender, "age", m.age, "points", "" + m.points,
					"qq", text(m.qq), "description", text(m.description), "desc", text(m.description),
					"province", text(m.province), "city", text(m.city), "district", text(m.district),
					"accounts", accounts, "imgs", imgs));
		});
		s.post("/v2/followings/store", r -> follow(st, r, true));
		s.post("/v2/followings/remove", r -> follow(st, r, false));

		// ---- friends ----
		s.get("/v2/me/friends", r -> ok(friends(r, st, r.me())));
		s.bare("POST", "/v2/me/friends", r -> friends(r, st, r.me()));
		s.bare("POST", "/v2/friends/search", r -> {
			Member me = r.me();
			String key = r.need("nickname");
			List<Object> out = new ArrayList<Object>();
			for (Member m : st.members) {
				if (m != me && (m.nickname.contains(key) || m.cellphone.equals(key))) {
					out.add(m("memberId", "" + m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar),
							"avatarUrl", r.abs(m.avatar), "gender", m.gender, "age", m.age, "points", "" + m.points,
							"desc", text(m.description), "isFriend", me.friends.contains(m.memberId) ? "1" : "0"));
				}
			}
			return out;
		});
		s.post("/v2/me/friends/requests", r -> {
			Member me = r.me();
			Member to = st.member(r.id("addId"));
			if (to == me) {
				return fail("4003", "不能添加自己为好友");
			}
			if (me.friends.contains(to.memberId)) {
				return fail("1001", "已经是好友");
			}
			for (Store.FriendRequest q : st.friendRequests) {
				if (q.accept.isEmpty() && q.fromId == me.memberId && q.toId == to.memberId) {
					return fail("1002", "已经发过申请，等待用户同意");
				}
			}
			for (Store.FriendRequest q : st.friendRequests) {
				if (q.accept.isEmpty() && q.fromId == to.memberId && q.toId == me.memberId) {
					q.accept = "1";
					befriend(me, to);
					return fail("1004", "添加成功");
				}
			}
			Store.FriendRequest q = new Store.FriendRequest();
			q.requestId = st.next();
			q.fromId = me.memberId;
			q.toId = to.memberId;
			q.msg = r.p("msg") == null ? "" : r.p("msg");
			q.date = Store.now();
			st.friendRequests.add(0, q);
			return fail("1003", "申请已发送");
		});
		s.get("/v2/me/friends/requests", r -> {
			Member me = r.me();
			List<Object> out = new ArrayList<Object>();
			for (Store.FriendRequest q : st.friendRequests) {
				if (q.toId == me.memberId) {
					Member from = st.member(q.fromId);
					out.add(m("requestId", q.requestId, "memberId", from.memberId, "nickname", from.nickname,
							"avatarUrl", r.abs(from.avatar), "msg", q.msg, "accept", q.accept, "date", q.date));
				}
			}
			return ok(out);
		});
		s.post("/v2/me/friends/requests/handle", r -> {
			Member me = r.me();
			int id = r.id("requestId");
			String op = r.need("op");
			for (Store.FriendRequest q : st.friendRequests) {
				if (q.requestId == id && q.toId == me.memberId) {
					if (!q.accept.isEmpty()) {
						return fail("4003", "该申请已处理");
					}
					if (op.equals("accept")) {
						q.accept = "1";
						befriend(me, st.member(q.fromId));
					} else {
						q.accept = "0";
					}
					return done("操作成功");
				}
			}
			return fail("4004", "该申请不存在");
		});
		s.post("/v2/me/friends/destroy", r -> {
			Member me = r.me();
			Member other = st.member(r.id("friendId"));
			if (!me.friends.remove(other.memberId)) {
				return fail("4004", "不是好友");
			}
			other.friends.remove(me.memberId);
			return done("已删除");
		});
		s.get("/v2/me/discussion/members", r -> {
			r.me();
			List<Object> out = new ArrayList<Object>();
			for (String id : r.list("memberIds")) {
				for (Member m : st.members) {
					if (id.equals("" + m.memberId)) {
						out.add(m("memberId", m.memberId, "nickname", m.nickname, "avatarUrl", r.abs(m.avatar)));
					}
				}
			}
			return ok(out);
		});

		// ---- messages, promotions, slides ----
		s.get("/v2/me/messages", r -> {
			r.me();
			List<Object> out = new ArrayList<Object>();
			for (Store.SysMsg msg : page(st.messages, r)) {
				out.add(m("msgId", msg.msgId, "msgTitle", msg.msgTitle, "msgBody", msg.msgBody, "date", msg.date));
			}
			return ok(out);
		});
		s.get("/v2/promos", r -> {
			r.viewer();
			List<Object> out = new ArrayList<Object>();
			for (Store.PromoItem p : page(st.promos, r)) {
				out.add(m("promoId", p.promoId, "title", p.title, "thumbnail", r.abs(p.thumbnail), "promoSlug", r.abs(p.promoSlug),
						"type", p.type, "fromDate", p.fromDate, "toDate", p.toDate, "clubId", p.clubId));
			}
			return ok(out);
		});
		s.bare("GET", "/v2/slides", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Slide sl : st.slides) {
				out.add(m("imgUrl", r.abs(sl.imgUrl), "href", r.abs(sl.href), "name", sl.name));
			}
			return out;
		});
	}

	private static Object sms(Store st, String phone) {
		String code = Store.code(6);
		st.smsCodes.put(phone, code);
		return m("code", "1", "desc", "验证码已发送");
	}

	private static void checkSms(Store st, String phone, String token) {
		if (!token.equals(st.smsCodes.get(phone))) {
			throw new Fail("3003", "验证码错误");
		}
		st.smsCodes.remove(phone);
	}

	private static Map<String, Object> login(Req r, Store st, Member m) {
		return m("memberId", "" + m.memberId, "accessToken", m.token, "cellphone", m.cellphone, "nickname", m.nickname,
				"avatar", r.abs(m.avatar), "authState", m.authState, "fullname", text(m.fullname), "cert_no", text(m.cert_no),
				"qq", text(m.qq), "description", text(m.description), "province", text(m.province), "city", text(m.city),
				"district", text(m.district), "lastAttenDate", m.lastAttenDate, "gender", m.gender, "points", m.points);
	}

	static String text(String s) {
		return s == null ? "" : s;
	}

	private static Store.Server server(Store.Game g, int serverId) {
		for (Store.Server sv : g.servers) {
			if (sv.serverId == serverId) {
				return sv;
			}
		}
		return null;
	}

	private static Map<String, Object> account(Req r, Store st, Store.Account a) {
		Store.Game g = st.game(a.gameId);
		Store.Server sv = a.serverId == null ? null : server(g, a.serverId);
		return m("accountId", "" + a.accountId, "gameId", "" + g.gameId, "gameName", g.gameName,
				"serverId", sv == null ? "" : "" + sv.serverId, "serverName", sv == null ? "" : sv.serverName,
				"accountName", a.accountName, "thumbnailUrl", r.abs(g.thumbnail));
	}

	/** Icons of the games the member plays (their accounts and teams). */
	static List<String> items(Req r, Store st, Member m) {
		List<String> out = new ArrayList<String>();
		for (Store.Account a : m.accounts) {
			String icon = r.abs(st.game(a.gameId).thumbnail);
			if (!out.contains(icon)) {
				out.add(icon);
			}
		}
		for (Store.Team t : st.teams) {
			String icon = r.abs(st.game(t.gameId).thumbnail);
			if (Store.inTeam(t, m.memberId) && !out.contains(icon)) {
				out.add(icon);
			}
		}
		return out;
	}

	private static Double distance(Member m, Double lon, Double lat) {
		return m.lon == null || lon == null || lat == null ? null : Store.km(lon, lat, m.lon, m.lat);
	}

	private static Object follow(Store st, Req r, boolean on) {
		Member me = r.me();
		String type = r.need("type");
		if (type.equals("club")) {
			int id = st.club(r.id("clubId")).clubId;
			if (on) {
				me.followClubs.add(id);
			} else {
				me.followClubs.remove(id);
			}
		} else if (type.equals("member")) {
			int id = st.member(r.id("memberId")).memberId;
			if (id == me.memberId) {
				return fail("4003", "不能关注自己");
			}
			if (on) {
				me.followMembers.add(id);
			} else {
				me.followMembers.remove(id);
			}
		} else {
			return fail("4005", "参数错误type");
		}
		return done(on ? "关注成功" : "已取消关注");
	}

	private static List<Object> friends(Req r, Store st, Member me) {
		List<Object> out = new ArrayList<Object>();
		for (int id : me.friends) {
			Member f = st.member(id);
			out.add(m("memberId", f.memberId, "nickname", f.nickname, "avatarUrl", r.abs(f.avatar)));
		}
		return out;
	}

	private static void befriend(Member a, Member b) {
		a.friends.add(b.memberId);
		b.friends.add(a.memberId);
	}
}
