// Stand-in for the app's backend API server: location, clubs and followed or managed clubs.
package backend;

import static backend.ApiServer.fail;
import static backend.ApiServer.m;
import static backend.ApiServer.ok;
import static backend.ApiServer.page;

import backend.ApiServer.Req;
import backend.Store.Club;
import backend.Store.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers location and club routes that read the shared Store. /v2/province gives the province
 * nearest a point, clubs/around the ten nearest clubs, clubs/local the clubs matching a province
 * and optional city (sorted and paged), clubs/search the clubs whose name contains the keywords,
 * and clubs/{id} one club's details. The my/ routes list the caller's followed clubs (paged) and
 * managed clubs. sortBy orders by participations, by recommend then level, or by distance when a
 * point is given; rows adds a distance only then.
 */
class ClubRoutes {

	static void register(final ApiServer s) {
		final Store st = s.store;

		s.post("/v2/province", r -> {
			Double lon = r.d("lon"), lat = r.d("lat");
			if (lon == null || lat == null) {
				return fail("4005", "无法获取位置");
			}
			Store.Province best = null;
			for (Store.Province p : st.provinces) {
				if (best == null || Store.km(lon, lat, p.lon, p.lat) < Store.km(lon, lat, best.lon, best.lat)) {
					best = p;
				}
			}
			return m("code", "1", "msg", "成功", "province", best.name);
		});
		s.bare("GET", "/v2/clubs/around", r -> {
			Double lon = r.d("lon"), lat = r.d("lat");
			if (lon == null || lat == null) {
				return new ArrayList<Object>();
			}
			List<Club> all = new ArrayList<Club>(st.clubs);
			sortBy(all, "distance", st, lon, lat);
			return rows(r, st, all.subList(0, Math.min(10, all.size())), lon, lat);
		});
		s.bare("GET", "/v2/clubs/local", r -> {
			Double lon = r.d("lon"), lat = r.d("lat");
			String province = r.p("province"), city = r.p("city");
			List<Club> all = new ArrayList<Club>();
			for (Club c : st.clubs) {
				if ((Store.samePlace(c.province, province) || Store.samePlace(c.city, province))
						&& (city == null || city.isEmpty() || "null".equals(city) || Store.samePlace(c.city, city))) {
					all.add(c);
				}
			}
			sortBy(all, r.p("orderBy") == null ? "distance" : r.p("orderBy"), st, lon, lat);
			return rows(r, st, page(all, r), lon, lat);
		});
		s.bare("GET", "/v2/clubs/search", r -> {
			String key = r.need("keywords");
			List<Club> all = new ArrayList<Club>();
			for (Club c : st.clubs) {
				if (c.name.contains(key)) {
					all.add(c);
				}
			}
			return rows(r, st, all, r.d("lon"), r.d("lat"));
		});
		s.get("/v2/clubs/{id}", r -> {
			Member viewer = r.viewer();
			Club c = st.club(r.var("id"));
			List<Object> members = new ArrayList<Object>();
			for (Member m : st.members) {
				if (m.followClubs.contains(c.clubId)) {
					members.add(m("memberId", m.memberId, "nickname", m.nickname, "avatar", r.abs(m.avatar)));
				}
			}
			List<Object> imgs = new ArrayList<Object>();
			for (String i : c.imgs) {
				imgs.add(m("imgUrl", r.abs(i)));
			}
			List<Object> teams = TeamRoutes.clubTeams(r, st, c.clubId);
			int events = 0, promos = 0;
			for (Store.Event e : st.events) {
				for (Store.Arena a : e.arenas) {
					if (a.clubId == c.clubId) {
						events++;
						break;
					}
				}
			}
			for (Store.PromoItem p : st.promos) {
				promos += p.clubId == c.clubId ? 1 : 0;
			}
			Store.Share sh = c.share;
			return ok(m("clubId", "" + c.clubId, "name", c.name, "address", c.address, "avatar", r.abs(c.avatar),
					"thumbnail", r.abs(c.thumbnail), "lon", "" + c.lon, "lat", "" + c.lat, "content", c.content,
					"qrcode", r.abs("/files/seed-qrcode-club" + c.clubId + ".png"),
					"following", viewer != null && viewer.followClubs.contains(c.clubId) ? "1" : "0",
					"members", members, "cEvents", "" + events, "cTeams", "" + teams.size(), "cPromos", "" + promos,
					"top500", c.top500, "approved", c.approved, "level", c.level,
					"promo", c.promo == null ? null : m("name", c.promo.name, "fromDate", c.promo.fromDate, "toDate", c.promo.toDate),
					"imgs", imgs, "teams", teams, "participations", "" + st.clubParticipations(c),
					"shareObj", m("thumbnailUrl", r.abs(sh == null ? c.thumbnail : sh.thumbnailUrl),
							"shareHeader", sh == null ? c.name : sh.shareHeader,
							"shareUrl", r.abs(sh == null ? "/pages/club" + c.clubId : sh.shareUrl),
							"shareBody", sh == null ? c.address : sh.shareBody)));
		});
		s.get("/v2/my/followingClubs", r -> {
			Member me = r.me();
			List<Club> all = new ArrayList<Club>();
			for (int id : me.followClubs) {
				all.add(st.club(id));
			}
			return m("code", "1", "msg", "成功", "followingClubs", rows(r, st, page(all, r), null, null));
		});
		s.get("/v2/my/managedClubs", r -> {
			Member me = r.me();
			List<Club> all = new ArrayList<Club>();
			for (Club c : st.clubs) {
				if (c.managers.contains(me.memberId)) {
					all.add(c);
				}
			}
			return m("code", "1", "msg", "成功", "managedClubs", rows(r, st, all, null, null));
		});
	}

	private static void sortBy(List<Club> all, String orderBy, final Store st, final Double lon, final Double lat) {
		if (orderBy.equals("popular")) {
			Collections.sort(all, (a, b) -> st.clubParticipations(b) - st.clubParticipations(a));
		} else if (orderBy.equals("recommended")) {
			Collections.sort(all, (a, b) -> b.recommend != a.recommend ? b.recommend - a.recommend : b.level.compareTo(a.level));
		} else if (lon != null && lat != null) {
			Collections.sort(all, Comparator.comparingDouble(c -> Store.km(lon, lat, c.lon, c.lat)));
		}
	}

	/** Club rows as LocalBean / clubsAroundBean / followingBean read them; distance a number, left out without a point. */
	private static List<Object> rows(Req r, Store st, List<Club> clubs, Double lon, Double lat) {
		List<Object> out = new ArrayList<Object>();
		for (Club c : clubs) {
			Map<String, Object> row = m("clubId", "" + c.clubId, "name", c.name, "address", c.address,
					"thumbnail", r.abs(c.thumbnail), "participations", "" + st.clubParticipations(c), "approved", c.approved,
					"lon", "" + c.lon, "lat", "" + c.lat, "province", c.province, "city", c.city);
			if (lon != null && lat != null) {
				row.put("distance", Store.km(lon, lat, c.lon, c.lat));
			}
			out.add(row);
		}
		return out;
	}
}
