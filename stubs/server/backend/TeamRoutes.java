// Stand-in for the app's backend API server: games, teams, captain actions, join requests and invitations.
package backend;

import static backend.ApiServer.done;
import static backend.ApiServer.fail;
import static backend.ApiServer.m;
import static backend.ApiServer.ok;
import static backend.ApiServer.page;

import backend.ApiServer.Fail;
import backend.ApiServer.Req;
import backend.Store.Member;
import backend.Store.Team;
import backend.Store.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TeamRoutes {

	static void register(final ApiServer s) {
		final Store st = s.store;

		s.get("/v2/games", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Game g : st.games) {
				List<Object> servers = new ArrayList<Object>();
				for (Store.Server sv : g.servers) {
					servers.add(m("serverId", "" + sv.serverId, "serverName", sv.serverName));
				}
				out.add(m("gameId", "" + g.gameId, "gameName", g.gameName, "servers", servers));
			}
			return ok(out);
		});
		s.get("/v2/teams", r -> {
			Member viewer = r.viewer();
			String gameId = r.p("gameId");
			List<Team> all = new ArrayList<Team>();
			for (Team t : st.teams) {
				if (gameId == null || gameId.isEmpty() || gameId.equals("all") || gameId.equals("" + t.gameId)) {
					all.add(t);
				}
			}
			if ("winrate".equalsIgnoreCase(r.p("orderBy"))) {
				Collections.sort(all, (a, b) -> Double.compare(b.winRate, a.winRate));
			} else {
				Collections.sort(all, (a, b) -> b.points - a.points);
			}
			return ok(rows(r, st, page(all, r), viewer));
		});
		s.get("/v2/clubs/teams", r -> {
			List<Object> teams = clubTeams(r, st, r.id("clubId"));
			return teams.isEmpty() ? m("code", "1", "msg", "该俱乐部还没有战队", "data", teams) : ok(teams);
		});
		s.get("/v2/teams/{id}", r -> {
			Team t = st.team(r.var("id"));
			Store.Game g = st.game(t.gameId);
			List<Object> members = new ArrayList<Object>();
			for (TeamMember tm : t.members) {
				Member m = st.member(tm.memberId);
				members.add(m("memberId", "" + m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar),
						"isCaptain", t.captainId == m.memberId ? "1" : "0", "postion", tm.position, "myTeam", t.name,
						"gameItems", MemberRoutes.items(r, st, m), "age", m.age, "desc", MemberRoutes.text(m.description),
						"gender", m.gender));
			}
			List<Object> results = new ArrayList<Object>();
			for (Store.Result res : t.results) {
				results.add(m("eventName", res.eventName, "grantDate", res.grantDate, "reward", res.reward,
						"ranking", res.ranking, "thumbnailUrl", r.abs(res.thumbnailUrl)));
			}
			List<String> cups = new ArrayList<String>();
			for (String c : t.cups) {
				cups.add(r.abs(c));
			}
			Store.Club club = null;
			if (t.clubId != null) {
				club = st.club(t.clubId);
			}
			return ok(m("teamName", t.name, "teamAvatarUrl", r.abs(t.avatar), "teamSlogan", t.slogan,
					"gameThumbnailUrl", r.abs(g.thumbnail), "gameOptions", g.options,
					"teamClub", club == null ? null : m("clubId", "" + club.clubId, "clubName", club.name, "clubAvatar", r.abs(club.avatar)),
					"members", members, "results", results, "matches", new ArrayList<Object>(), "cups", cups));
		});
		s.post("/v2/teams/store", r -> {
			Member me = r.me();
			if (me.authState != 1) {
				return fail("4003", "请先进行实名认证");
			}
			Store.Game g = st.game(r.id("game_id"));
			String name = r.need("name");
			if (st.teamOfGame(me.memberId, g.gameId) != null) {
				return fail("2002", "您已经有该游戏的战队了");
			}
			if (nameTaken(st, name, null)) {
				return fail("4003", "战队名已存在");
			}
			Team t = new Team();
			t.teamId = st.next();
			t.gameId = g.gameId;
			t.captainId = me.memberId;
			t.name = name;
			t.slogan = r.p("slogan") == null || r.p("slogan").isEmpty() ? "我想，我能，我精彩" : r.p("slogan");
			String avatar = r.saveUpload("avatar");
			t.avatar = avatar != null ? avatar : "/files/seed-team-" + t.teamId + ".png";
			t.createDate = Store.now();
			TeamMember tm = new TeamMember();
			tm.memberId = me.memberId;
			t.members.add(tm);
			st.teams.add(t);
			return ok(m("teamId", t.teamId));
		});
		s.post("/v2/teams/update", r -> {
			Member me = r.me();
			Team t = captainOf(st, me, r);
			if (r.p("name") != null && !r.p("name").trim().isEmpty()) {
				if (nameTaken(st, r.p("name").trim(), t)) {
					return fail("4003", "战队名已存在");
				}
				t.name = r.p("name").trim();
			}
			if (r.p("slogan") != null && !r.p("slogan").trim().isEmpty()) {
				t.slogan = r.p("slogan").trim();
			}
			String avatar = r.saveUpload("avatar");
			if (avatar != null) {
				t.avatar = avatar;
			}
			return ok(m("teamId", t.teamId));
		});
		s.post("/v2/teamRequests/requestJoin", r -> {
			Member me = r.me();
			Team t = st.team(r.id("teamId"));
			if (st.teamOfGame(me.memberId, t.gameId) != null) {
				return fail("2002", "您已经在该游戏的战队中");
			}
			for (Store.TeamRequest q : st.teamRequests) {
				if (q.teamId == t.teamId && q.memberId == me.memberId && q.accept.isEmpty()) {
					return fail("1002", "已经申请过，等待队长处理");
				}
			}
			Store.TeamRequest q = new Store.TeamRequest();
			q.requestId = st.next();
			q.teamId = t.teamId;
			q.memberId = me.memberId;
			q.option = r.p("option") == null ? "" : r.p("option");
			q.msg = r.p("msg") == null ? "" : r.p("msg");
			q.date = Store.now();
			st.teamRequests.add(0, q);
			return done("申请已发送");
		});

		// ---- my teams and captain actions ----
		s.get("/v2/me/teams", r -> {
			Member me = r.me();
			boolean captain = "captain".equals(r.p("identity"));
			String gameId = r.p("gameId");
			List<Team> all = new ArrayList<Team>();
			for (Team t : st.teams) {
				if ((captain ? t.captainId == me.memberId : Store.inTeam(t, me.memberId))
						&& (gameId == null || gameId.isEmpty() || gameId.equals("all") || gameId.equals("" + t.gameId))) {
					all.add(t);
				}
			}
			return ok(rows(r, st, page(all, r), me));
		});
		s.post("/v2/me/teams/quit", r -> {
			Member me = r.me();
			Team t = st.team(r.id("teamId"));
			if (t.captainId == me.memberId) {
				return fail("4003", "队长不能退出战队，请先转让队长或解散战队");
			}
			if (!remove(t, me.memberId)) {
				return fail("4004", "您不在该战队中");
			}
			return done("已退出战队");
		});
		s.post("/v2/me/teams/name", r -> {
			Team t = captainOf(st, r.me(), r);
			String name = r.need("name");
			if (nameTaken(st, name, t)) {
				return fail("4003", "战队名已存在");
			}
			t.name = name;
			return done("修改成功");
		});
		s.post("/v2/me/teams/slogan", r -> {
			Team t = captainOf(st, r.me(), r);
			t.slogan = r.need("slogan");
			return done("修改成功");
		});
		s.post("/v2/me/teams/setClub", r -> {
			Team t = captainOf(st, r.me(), r);
			t.clubId = st.club(r.id("clubId")).clubId;
			return done("申请成功");
		});
		s.post("/v2/me/teams/deleteMember", r -> {
			Member me = r.me();
			Team t = captainOf(st, me, r);
			int id = r.id("memberId");
			if (id == me.memberId) {
				return fail("4003", "不能移除队长");
			}
			return remove(t, id) ? done("已移除") : fail("4004", "该成员不在战队中");
		});
		s.post("/v2/me/teams/captain", r -> {
			Member me = r.me();
			Team t = captainOf(st, me, r);
			int id = r.id("memberId");
			if (id == me.memberId || !Store.inTeam(t, id)) {
				return fail("4004", "该成员不在战队中");
			}
			t.captainId = id;
			return done("已转让队长");
		});
		s.post("/v2/me/teams/destroy", r -> {
			Team t = captainOf(st, r.me(), r);
			st.teams.remove(t);
			for (Iterator<Store.Participation> it = st.participations.iterator(); it.hasNext();) {
				if (it.next().teamId == t.teamId) {
					it.remove();
				}
			}
			return done("战队已解散");
		});
		s.post("/v2/me/teams/invite", r -> {
			Member me = r.me();
			Team t = captainOf(st, me, r);
			List<String> ids = r.list("memberIds");
			if (ids.isEmpty()) {
				return fail("4005", "请选择好友");
			}
			for (String id : ids) {
				Member m = st.member(Integer.parseInt(id));
				boolean pending = Store.inTeam(t, m.memberId);
				for (Store.Invitation inv : st.invitations) {
					pending |= inv.teamId == t.teamId && inv.inviteeId == m.memberId && inv.accept.isEmpty();
				}
				if (!pending) {
					Store.Invitation inv = new Store.Invitation();
					inv.invitationId = st.next();
					inv.teamId = t.teamId;
					inv.inviterId = me.memberId;
					inv.inviteeId = m.memberId;
					inv.date = Store.now();
					st.invitations.add(0, inv);
				}
			}
			return done("邀请已发送");
		});

		// ---- join requests (to my teams) ----
		s.get("/v2/me/teamRequests", r -> {
			Member me = r.me();
			List<Object> rows = new ArrayList<Object>();
			int pending = 0;
			for (Store.TeamRequest q : requestsTo(st, me)) {
				rows.add(requestRow(r, st, q));
				pending += q.accept.isEmpty() ? 1 : 0;
			}
			return ok(m("counts", pending, "requests", rows));
		});
		s.get("/v2/teamRequests", r -> {
			Member me = r.me();
			List<Object> rows = new ArrayList<Object>();
			for (Store.TeamRequest q : page(requestsTo(st, me), r)) {
				rows.add(requestRow(r, st, q));
			}
			return ok(rows);
		});
		s.get("/v2/me/teamRequests/{id}", r -> {
			Member me = r.me();
			Store.TeamRequest q = request(st, r.var("id"));
			Team t = st.team(q.teamId);
			if (t.captainId != me.memberId && q.memberId != me.memberId) {
				return fail("4003", "无权查看");
			}
			Member m = st.member(q.memberId);
			return ok(m("team", m("teamName", t.name), "requestDate", q.date, "requestBody", q.msg,
					"requestOption", q.option, "accept", q.accept, "member", m("nickname", m.nickname, "age", m.age,
							"province", MemberRoutes.text(m.province), "points", m.points, "avatarUrl", r.abs(m.avatar))));
		});
		s.post("/v2/me/teamRequests/handle", r -> {
			Member me = r.me();
			Store.TeamRequest q = request(st, r.id("requestId"));
			Team t = st.team(q.teamId);
			if (t.captainId != me.memberId) {
				return fail("4003", "只有队长可以处理申请");
			}
			if (!q.accept.isEmpty()) {
				return fail("4003", "该申请已处理");
			}
			if (r.need("op").equals("accept")) {
				if (st.teamOfGame(q.memberId, t.gameId) != null) {
					return fail("2002", "该玩家已经在该游戏的战队中");
				}
				join(t, q.memberId, q.option);
				q.accept = "1";
			} else {
				q.accept = "0";
			}
			return done("操作成功");
		});

		// ---- invitations (to me) ----
		s.get("/v2/me/teamInvitations", r -> {
			Member me = r.me();
			List<Object> rows = new ArrayList<Object>();
			for (Store.Invitation inv : st.invitations) {
				Team t = st.teamOrNull(inv.teamId);
				if (inv.inviteeId == me.memberId && t != null) {
					rows.add(m("invitationId", inv.invitationId, "teamName", t.name, "avatarUrl", r.abs(t.avatar),
							"invitationMemberName", st.member(inv.inviterId).nickname, "accept", inv.accept));
				}
			}
			return ok(rows);
		});
		s.get("/v2/me/teamInvitations/{id}", r -> {
			Member me = r.me();
			Store.Invitation inv = invitation(st, r.var("id"), me);
			Team t = st.team(inv.teamId);
			Member from = st.member(inv.inviterId);
			return ok(m("team", m("teamName", t.name), "inviteDate", inv.date, "member", m("nickname", from.nickname, "avatarUrl", r.abs(from.avatar)),
					"accept", inv.accept));
		});
		s.post("/v2/me/teamInvitations/handle", r -> {
			Member me = r.me();
			Store.Invitation inv = invitation(st, r.id("invitationId"), me);
			Team t = st.team(inv.teamId);
			if (!inv.accept.isEmpty()) {
				return fail("4003", "该邀请已处理");
			}
			if (r.need("op").equals("accept")) {
				if (st.teamOfGame(me.memberId, t.gameId) != null) {
					return fail("2002", "您已经在该游戏的战队中");
				}
				join(t, me.memberId, "");
				inv.accept = "1";
			} else {
				inv.accept = "0";
			}
			return done("操作成功");
		});
	}

	/** Team rows read both as teamsBean and as MyTeamBean. */
	static List<Object> rows(Req r, Store st, List<Team> teams, Member viewer) {
		List<Object> out = new ArrayList<Object>();
		for (Team t : teams) {
			out.add(row(r, st, t, viewer));
		}
		return out;
	}

	static Map<String, Object> row(Req r, Store st, Team t, Member viewer) {
		Store.Game g = st.game(t.gameId);
		Member captain = st.member(t.captainId);
		List<String> avatars = new ArrayList<String>();
		for (TeamMember tm : t.members) {
			avatars.add(r.abs(st.member(tm.memberId).avatar));
		}
		return m("teamId", t.teamId, "name", t.name, "slogan", t.slogan, "avatarUrl", r.abs(t.avatar),
				"item", g.gameName, "gameThumbnailUrl", r.abs(g.thumbnail),
				"winRate", t.winRate, "points", t.points, "captainAvatarUrl", r.abs(captain.avatar),
				"captainNickname", captain.nickname, "cMembers", t.members.size(),
				"hasMe", viewer != null && Store.inTeam(t, viewer.memberId) ? "1" : "0", "memberAvatars", avatars);
	}

	static List<Object> clubTeams(Req r, Store st, int clubId) {
		List<Team> all = new ArrayList<Team>();
		for (Team t : st.teams) {
			if (t.clubId != null && t.clubId == clubId) {
				all.add(t);
			}
		}
		return rows(r, st, all, null);
	}

	private static boolean nameTaken(Store st, String name, Team self) {
		for (Team o : st.teams) {
			if (o != self && o.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Team captainOf(Store st, Member me, Req r) {
		Team t = st.team(r.id("teamId"));
		if (t.captainId != me.memberId) {
			throw new Fail("4003", "只有队长可以操作");
		}
		return t;
	}

	private static boolean remove(Team t, int memberId) {
		for (Iterator<TeamMember> it = t.members.iterator(); it.hasNext();) {
			if (it.next().memberId == memberId) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	private static void join(Team t, int memberId, String position) {
		TeamMember tm = new TeamMember();
		tm.memberId = memberId;
		tm.position = position == null ? "" : position;
		t.members.add(tm);
	}

	private static List<Store.TeamRequest> requestsTo(Store st, Member captain) {
		List<Store.TeamRequest> out = new ArrayList<Store.TeamRequest>();
		for (Store.TeamRequest q : st.teamRequests) {
			Team t = st.teamOrNull(q.teamId);
			if (t != null && t.captainId == captain.memberId) {
				out.add(q);
			}
		}
		return out;
	}

	private static Map<String, Object> requestRow(Req r, Store st, Store.TeamRequest q) {
		Member m = st.member(q.memberId);
		Team t = st.team(q.teamId);
		return m("requestId", q.requestId, "requestTitle", m.nickname + "申请加入" + t.name, "teamName", t.name,
				"thumbnailUrl", r.abs(m.avatar), "accept", q.accept);
	}

	private static Store.TeamRequest request(Store st, int id) {
		for (Store.TeamRequest q : st.teamRequests) {
			if (q.requestId == id) {
				return q;
			}
		}
		throw new Fail("4004", "该申请不存在");
	}

	private static Store.Invitation invitation(Store st, int id, Member me) {
		for (Store.Invitation inv : st.invitations) {
			if (inv.invitationId == id && inv.inviteeId == me.memberId) {
				return inv;
			}
		}
		throw new Fail("4004", "该邀请不存在");
	}
}
