// Stand-in for the app's backend API server: events, arenas, team registrations and films.
package backend;

import static backend.ApiServer.done;
import static backend.ApiServer.fail;
import static backend.ApiServer.m;
import static backend.ApiServer.ok;
import static backend.ApiServer.page;

import backend.ApiServer.Req;
import backend.Store.Arena;
import backend.Store.Event;
import backend.Store.Member;
import backend.Store.Participation;
import backend.Store.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class EventRoutes {

	static void register(final ApiServer s) {
		final Store st = s.store;

		s.get("/v2/events", r -> {
			String state = r.p("state") == null ? "inprogress" : r.p("state");
			List<Event> all = new ArrayList<Event>();
			for (Event e : st.events) {
				if (Store.state(e).equals(state)) {
					all.add(e);
				}
			}
			if (state.equals("finished")) {
				Collections.sort(all, (a, b) -> b.toDate.compareTo(a.toDate));
			} else {
				Collections.sort(all, (a, b) -> a.fromDate.compareTo(b.fromDate));
			}
			List<Object> rows = new ArrayList<Object>();
			for (Event e : page(all, r)) {
				rows.add(row(r, st, e));
			}
			return m("code", "1", "msg", "成功", "state", state, "data", rows);
		});
		s.get("/v2/events/{id}", r -> {
			Member viewer = r.viewer();
			Event e = st.event(r.var("id"));
			Map<String, Object> out = row(r, st, e);
			List<Team> teams = new ArrayList<Team>();
			for (Participation p : st.participations) {
				if (p.eventId == e.eventId && st.teamOrNull(p.teamId) != null) {
					teams.add(st.team(p.teamId));
				}
			}
			out.put("content", e.content);
			out.put("awards", e.awards);
			out.put("teams", TeamRoutes.rows(r, st, teams, viewer));
			Store.Share sh = e.share;
			out.put("shareObj", m("thumbnailUrl", r.abs(sh == null ? e.thumbnail : sh.thumbnailUrl),
					"shareHeader", sh == null ? e.title : sh.shareHeader,
					"shareUrl", r.abs(sh == null ? "/pages/event" + e.eventId : sh.shareUrl),
					"shareBody", sh == null ? e.awards : sh.shareBody));
			return ok(out);
		});
		s.get("/v2/events/{id}/arenas", r -> {
			r.viewer();
			Event e = st.event(r.var("id"));
			List<Object> rows = new ArrayList<Object>();
			for (Arena a : e.arenas) {
				Store.Club c = st.club(a.clubId);
				int teams = 0;
				for (Participation p : st.participations) {
					teams += p.arenaId == a.arenaId ? 1 : 0;
				}
				rows.add(m("arenaId", "" + a.arenaId, "name", a.name, "clubId", "" + c.clubId, "clubName", c.name,
						"address", c.address, "thumbnail", r.abs(c.thumbnail), "cTeams", "" + teams));
			}
			return ok(rows);
		});
		s.post("/v2/me/participate", r -> {
			Member me = r.me();
			Team t = st.team(r.id("teamId"));
			int arenaId = r.id("arenaId");
			Event e = st.eventOfArena(arenaId);
			if (t.captainId != me.memberId) {
				return fail("4003", "只有队长可以报名");
			}
			if (me.authState != 1) {
				return fail("4003", "请先实名认证");
			}
			if (!Store.state(e).equals("pending")) {
				return fail("4003", "该赛事已截止报名");
			}
			if (t.gameId != e.gameId) {
				return fail("4003", "战队的游戏与赛事不符");
			}
			for (Participation p : st.participations) {
				if (p.eventId == e.eventId && p.teamId == t.teamId) {
					return fail("5001", "该战队已报名此赛事");
				}
			}
			Participation p = new Participation();
			p.participationId = st.next();
			p.eventId = e.eventId;
			p.arenaId = arenaId;
			p.teamId = t.teamId;
			p.memberId = me.memberId;
			p.date = Store.now();
			st.participations.add(p);
			return ok(m("participationId", p.participationId));
		});
		s.get("/v2/me/events/arenas/teams", r -> {
			Member me = r.me();
			int arenaId = r.id("arenaId");
			Event e = st.eventOfArena(arenaId);
			if (r.p("eventId") != null && !r.p("eventId").equals("" + e.eventId)) {
				return fail("4004", "该赛场不存在");
			}
			Store.Club c = st.club(st.arena(arenaId).clubId);
			List<Team> teams = new ArrayList<Team>();
			for (Participation p : st.participations) {
				if (p.arenaId == arenaId && st.teamOrNull(p.teamId) != null) {
					teams.add(st.team(p.teamId));
				}
			}
			return ok(m("club", m("clubId", c.clubId, "name", c.name, "address", c.address, "avatarUrl", r.abs(c.avatar)),
					"teams", TeamRoutes.rows(r, st, teams, me)));
		});
		s.get("/v2/me/participations", r -> {
			Member me = r.me();
			List<Object> rows = new ArrayList<Object>();
			for (Participation p : mine(st, me)) {
				rows.add(participation(r, st, p));
			}
			return ok(rows);
		});
		s.get("/v2/me/participations/{id}", r -> {
			Member me = r.me();
			for (Participation p : mine(st, me)) {
				if (p.participationId == r.var("id")) {
					Map<String, Object> out = participation(r, st, p);
					List<Object> members = new ArrayList<Object>();
					for (Store.TeamMember tm : st.team(p.teamId).members) {
						Member m = st.member(tm.memberId);
						members.add(m("memberId", "" + m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar)));
					}
					out.put("members", members);
					out.put("content", st.event(p.eventId).content);
					return ok(out);
				}
			}
			return fail("4004", "该报名不存在");
		});
		s.post("/v2/me/participations/destroy", r -> {
			Member me = r.me();
			int id = r.id("participationId");
			for (Participation p : st.participations) {
				if (p.participationId == id) {
					if (st.team(p.teamId).captainId != me.memberId) {
						return fail("4003", "只有队长可以取消报名");
					}
					if (!Store.state(st.event(p.eventId)).equals("pending")) {
						return fail("4003", "赛事已开始，不能取消报名");
					}
					st.participations.remove(p);
					return done("已取消报名");
				}
			}
			return fail("4004", "该报名不存在");
		});
		s.get("/v2/films", r -> {
			Event e = st.event(r.id("eventId"));
			List<Object> rows = new ArrayList<Object>();
			for (Store.Film f : e.films) {
				rows.add(m("filmId", "" + f.filmId, "filmName", f.filmName, "filmUrl", r.abs(f.filmUrl), "imgUrl", r.abs(f.imgUrl)));
			}
			return ok(rows);
		});
		s.post("/v2/films", r -> {
			r.me();
			Event e = st.event(r.id("eventId"));
			Store.Film f = new Store.Film();
			f.filmId = st.next();
			f.filmName = r.need("filmName");
			f.filmUrl = r.need("filmUrl");
			String img = r.saveUpload(null);
			f.imgUrl = img != null ? img : e.thumbnail;
			e.films.add(f);
			return ok(m("filmId", "" + f.filmId));
		});
	}

	private static Map<String, Object> row(Req r, Store st, Event e) {
		Store.Game g = st.game(e.gameId);
		int teams = 0;
		for (Participation p : st.participations) {
			teams += p.eventId == e.eventId ? 1 : 0;
		}
		return m("eventId", e.eventId, "gameId", e.gameId, "gameName", g.gameName, "title", e.title,
				"thumbnail", r.abs(e.thumbnail), "fromDate", e.fromDate, "toDate", e.toDate, "state", Store.state(e),
				"awards", e.awards, "cTeams", "" + teams, "cArenas", "" + e.arenas.size());
	}

	/** Registrations of the teams the member is in. */
	private static List<Participation> mine(Store st, Member me) {
		List<Participation> out = new ArrayList<Participation>();
		for (Participation p : st.participations) {
			Team t = st.teamOrNull(p.teamId);
			if (t != null && Store.inTeam(t, me.memberId)) {
				out.add(p);
			}
		}
		return out;
	}

	private static Map<String, Object> participation(Req r, Store st, Participation p) {
		Event e = st.event(p.eventId);
		Arena a = st.arena(p.arenaId);
		Store.Club c = st.club(a.clubId);
		Team t = st.team(p.teamId);
		return m("participationId", p.participationId, "eventId", "" + e.eventId, "title", e.title,
				"thumbnail", r.abs(e.thumbnail), "gameName", st.game(e.gameId).gameName, "fromDate", e.fromDate,
				"toDate", e.toDate, "state", Store.state(e), "arenaId", "" + a.arenaId, "arenaName", a.name,
				"clubId", "" + c.clubId, "clubName", c.name, "address", c.address, "teamId", "" + t.teamId,
				"teamName", t.name, "teamAvatarUrl", r.abs(t.avatar), "date", p.date);
	}
}
