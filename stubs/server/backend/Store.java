// Stand-in for the app's backend API server: the in-memory state, seeded from /seed.json.
package backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

	static class Member {
		int memberId, age, authState, points;
		String cellphone, password, token, nickname, avatar, fullname, cert_no, qq, description;
		String province, city, district, gender, createDate, lastAttenDate = "";
		Double lon, lat;
		List<Account> accounts = new ArrayList<Account>();
		List<Img> imgs = new ArrayList<Img>();
		List<PointLog> pointLog = new ArrayList<PointLog>();
		Set<Integer> followClubs = new LinkedHashSet<Integer>();
		Set<Integer> followMembers = new LinkedHashSet<Integer>();
		Set<Integer> friends = new LinkedHashSet<Integer>();
	}

	static class Account {
		int accountId, gameId;
		Integer serverId;
		String accountName;
	}

	static class Img {
		int imgId;
		String imgUrl;
	}

	static class PointLog {
		String date, reason;
		int points;
	}

	static class Game {
		int gameId;
		String gameName, thumbnail;
		List<String> options = new ArrayList<String>();
		List<Server> servers = new ArrayList<Server>();
	}

	static class Server {
		int serverId;
		String serverName;
	}

	static class Province {
		String name;
		double lon, lat;
	}

	static class Club {
		int clubId, participations, recommend;
		String name, address, province, city, avatar, thumbnail, content, approved = "0", top500 = "0", level = "1";
		double lon, lat;
		List<String> imgs = new ArrayList<String>();
		List<Integer> managers = new ArrayList<Integer>();
		Promo promo;
		Share share;
	}

	static class Promo {
		String name, fromDate, toDate;
	}

	static class Share {
		String thumbnailUrl, shareHeader, shareUrl, shareBody;
	}

	static class Team {
		int teamId, gameId, captainId, points;
		Integer clubId;
		double winRate;
		String name, slogan, avatar, createDate;
		List<TeamMember> members = new ArrayList<TeamMember>();
		List<Result> results = new ArrayList<Result>();
		List<String> cups = new ArrayList<String>();
	}

	static class TeamMember {
		int memberId;
		String position = "";
	}

	static class Result {
		String eventName, grantDate, ranking, thumbnailUrl;
		int reward;
	}

	static class Event {
		int eventId, gameId, fromDays, toDays;
		String title, thumbnail, content, awards, fromDate, toDate;
		List<Arena> arenas = new ArrayList<Arena>();
		List<Film> films = new ArrayList<Film>();
		Share share;
	}

	static class Arena {
		int arenaId, clubId;
		String name;
	}

	static class Film {
		int filmId;
		String filmName, filmUrl, imgUrl;
	}

	static class Participation {
		int participationId, eventId, arenaId, teamId, memberId;
		String date;
	}

	static class TeamRequest {
		int requestId, teamId, memberId;
		String option, msg, date, accept = "";
	}

	static class Invitation {
		int invitationId, teamId, inviterId, inviteeId;
		String date, accept = "";
	}

	static class FriendRequest {
		int requestId, fromId, toId;
		String msg, date, accept = "";
	}

	static class Attend {
		int memberId;
		String date, time;
	}

	static class Slide {
		String imgUrl, href, name;
	}

	static class PromoItem {
		int promoId, clubId;
		String title, thumbnail, promoSlug, type, fromDate, toDate;
	}

	static class SysMsg {
		int msgId;
		String msgTitle, msgBody, date;
	}

	static class Feedback {
		int memberId;
		String content, date;
	}

	// seeded
	List<Game> games = new ArrayList<Game>();
	List<Province> provinces = new ArrayList<Province>();
	List<Club> clubs = new ArrayList<Club>();
	List<Event> events = new ArrayList<Event>();
	List<Slide> slides = new ArrayList<Slide>();
	List<PromoItem> promos = new ArrayList<PromoItem>();
	List<SysMsg> messages = new ArrayList<SysMsg>();
	Map<String, String> pages = new HashMap<String, String>();
	List<Member> members = new ArrayList<Member>();
	List<Team> teams = new ArrayList<Team>();
	List<Participation> participations = new ArrayList<Participation>();
	// made by calls
	List<TeamRequest> teamRequests = new ArrayList<TeamRequest>();
	List<Invitation> invitations = new ArrayList<Invitation>();
	List<FriendRequest> friendRequests = new ArrayList<FriendRequest>();
	List<Attend> attends = new ArrayList<Attend>();
	List<Feedback> feedback = new ArrayList<Feedback>();
	transient Map<String, String> smsCodes = new HashMap<String, String>();
	transient Map<String, byte[]> files = new HashMap<String, byte[]>();
	int seq = 1000;

	private static final SecureRandom RANDOM = new SecureRandom();

	static Store load() {
		InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8);
		Store s = ApiServer.GSON.fromJson(in, Store.class);
		s.smsCodes = new HashMap<String, String>();
		s.files = new HashMap<String, byte[]>();
		for (Event e : s.events) {
			e.fromDate = day(e.fromDays);
			e.toDate = day(e.toDays);
		}
		for (Member m : s.members) {
			m.createDate = m.createDate == null ? now() : m.createDate;
		}
		return s;
	}

	int next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return day(0);
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			b.append(RANDOM.nextInt(10));
		}
		return b.toString();
	}

	static String newToken() {
		return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
	}

	/** "pending" before fromDate, "finished" after toDate, else "inprogress". */
	static String state(Event e) {
		String t = today();
		return t.compareTo(e.fromDate) < 0 ? "pending" : t.compareTo(e.toDate) > 0 ? "finished" : "inprogress";
	}

	/** Great-circle distance in km, two decimals. */
	static double km(double lon1, double lat1, double lon2, double lat2) {
		double r = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
	}

	/** 广东省 / 广东, 深圳市 / 深圳 name the same place. */
	static boolean samePlace(String a, String b) {
		return a != null && b != null && !bare(a).isEmpty() && bare(a).equals(bare(b));
	}

	private static String bare(String s) {
		return s.trim().replaceAll("(省|市|自治区|特别行政区|壮族|回族|维吾尔)+$", "");
	}

	String page(String slug) {
		String body = pages.get(slug);
		return "<html><head><meta charset=\"utf-8\"></head><body>" + (body == null ? "<p>" + slug + "</p>" : body)
				+ "</body></html>";
	}

	Member byToken(String token) {
		for (Member m : members) {
			if (token.equals(m.token)) {
				return m;
			}
		}
		return null;
	}

	Member byPhone(String cellphone) {
		for (Member m : members) {
			if (m.cellphone.equals(cellphone)) {
				return m;
			}
		}
		return null;
	}

	Member member(int id) {
		for (Member m : members) {
			if (m.memberId == id) {
				return m;
			}
		}
		throw new ApiServer.Fail("4004", "该用户不存在");
	}

	Game game(int id) {
		for (Game g : games) {
			if (g.gameId == id) {
				return g;
			}
		}
		throw new ApiServer.Fail("4004", "该游戏不存在");
	}

	Club club(int id) {
		for (Club c : clubs) {
			if (c.clubId == id) {
				return c;
			}
		}
		throw new ApiServer.Fail("4004", "该俱乐部不存在");
	}

	Team team(int id) {
		for (Team t : teams) {
			if (t.teamId == id) {
				return t;
			}
		}
		throw new ApiServer.Fail("4004", "该战队不存在");
	}

	Team teamOrNull(int id) {
		for (Team t : teams) {
			if (t.teamId == id) {
				return t;
			}
		}
		return null;
	}

	Event event(int id) {
		for (Event e : events) {
			if (e.eventId == id) {
				return e;
			}
		}
		throw new ApiServer.Fail("4004", "该赛事不存在");
	}

	Event eventOfArena(int arenaId) {
		for (Event e : events) {
			for (Arena a : e.arenas) {
				if (a.arenaId == arenaId) {
					return e;
				}
			}
		}
		throw new ApiServer.Fail("4004", "该赛场不存在");
	}

	Arena arena(int arenaId) {
		for (Arena a : eventOfArena(arenaId).arenas) {
			if (a.arenaId == arenaId) {
				return a;
			}
		}
		return null;
	}

	static boolean inTeam(Team t, int memberId) {
		for (TeamMember tm : t.members) {
			if (tm.memberId == memberId) {
				return true;
			}
		}
		return false;
	}

	/** The member's team for this game, if any. */
	Team teamOfGame(int memberId, int gameId) {
		for (Team t : teams) {
			if (t.gameId == gameId && inTeam(t, memberId)) {
				return t;
			}
		}
		return null;
	}

	int fans(int memberId) {
		int n = 0;
		for (Member m : members) {
			if (m.followMembers.contains(memberId)) {
				n++;
			}
		}
		return n;
	}

	int clubParticipations(Club c) {
		int n = c.participations;
		for (Participation p : participations) {
			Arena a = arena(p.arenaId);
			if (a != null && a.clubId == c.clubId) {
				n++;
			}
		}
		return n;
	}

	void addPoints(Member m, int points, String reason) {
		m.points += points;
		PointLog l = new PointLog();
		l.date = now();
		l.points = points;
		l.reason = reason;
		m.pointLog.add(0, l);
	}
}
