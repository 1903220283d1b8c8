/*
 * Tests that adapters bind each row from its own item. recycle binds item 0 into a new row, then
 * passes that row back as convertView for item 1. Any value set for the first item and not reset
 * for the second then fails an assertion. The city test checks instead that MainCityAdapter's
 * constructor sorts the list it is given, in place.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityItem;
import com.valvalin.ibar.bean.LoginBean;
import com.valvalin.ibar.bean.MessageBean;
import com.valvalin.ibar.bean.MyTeamBean;
import com.valvalin.ibar.bean.TeamDetailBean;
import com.valvalin.ibar.bean.memberBean;
import com.valvalin.ibar.widget.ContactItemInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A row that the list hands back for another item shows that item alone. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void memberRowsDropTheFormerMembersNameAndActions() {
		// The logged-in member is set to id 1, unlike members 2 and 3 in the rows.
		Application.loginBean = new Gson().fromJson("{\"memberId\":1}", LoginBean.class);
		// Only the first row has a nickname, so an empty name on the second proves the first's 夜雨
		// was cleared. The same JSON is parsed into each adapter's member type.
		String rows = "[{\"memberId\":\"2\",\"nickname\":\"夜雨\",\"isCaptain\":\"0\",\"gameItems\":[]},"
				+ "{\"memberId\":\"3\",\"isCaptain\":\"1\",\"gameItems\":[]}]";
		CorpsMemberCaptainAdapter captain = new CorpsMemberCaptainAdapter(context,
				this.<memberBean.members>list(rows, new TypeToken<List<memberBean.members>>() {
				}.getType()), 100, "1");
		View row = recycle(captain);
		assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.item_right).getVisibility());

		CorpsMemberAdapter member = new CorpsMemberAdapter(context,
				this.<TeamDetailBean.members>list(rows, new TypeToken<List<TeamDetailBean.members>>() {
				}.getType()), 100, "0");
		assertEquals("", ((TextView) recycle(member).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void messageRowShowsItsOwnThumbnail() {
		// The first message has a file thumbnail URL and is read; the second has neither. Its
		// thumbnail must be visible and come from icon_empty, not keep the first's.
		MsgListAdapter adapter = new MsgListAdapter(context, this.<MessageBean>list(
				"[{\"title\":\"已读\",\"thumbnailUrl\":\"file:///none/a.png\",\"isOK\":\"read\"},"
						+ "{\"title\":\"新消息\",\"isOK\":\"\"}]", new TypeToken<List<MessageBean>>() {
				}.getType()), 100);
		ImageView thumbnail = (ImageView) recycle(adapter).findViewById(R.id.avator);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		assertEquals(R.drawable.icon_empty, shadowOf(thumbnail));
	}

	@Test
	public void joinedBadgeOnlyOnAJoinedTeam() {
		// The row is bound first for a team with hasMe "0", then reused for one with hasMe "1";
		// under "add", image_join is expected gone on it.
		RegistrationEventSelectTeamAdapter adapter = new RegistrationEventSelectTeamAdapter(context, this.<MyTeamBean>list(
				"[{\"name\":\"风暴战队\",\"hasMe\":\"0\",\"memberAvatars\":[]},{\"name\":\"夜影\",\"hasMe\":\"1\",\"memberAvatars\":[]}]",
				new TypeToken<List<MyTeamBean>>() {
				}.getType()), "add");
		assertEquals(View.GONE, recycle(adapter).findViewById(R.id.image_join).getVisibility());
	}

	@Test
	public void cityWithoutKeySortsFirstWhateverTheOrder() {
		CityItem shenzhen = new CityItem("深圳", "shenzhen");
		CityItem unnamed = new CityItem("?", null);
		List<ContactItemInterface> one = new ArrayList<ContactItemInterface>(Arrays.asList(shenzhen, unnamed));
		List<ContactItemInterface> two = new ArrayList<ContactItemInterface>(Arrays.asList(unnamed, shenzhen));
		// The adapters themselves are dropped: each constructor is called only for its effect of
		// sorting the passed list, which the asserts then read.
		new MainCityAdapter(context, R.layout.city_item, one);
		new MainCityAdapter(context, R.layout.city_item, two);
		// A city with a null key sorts ahead of "shenzhen" from either starting order, so both
		// lists end up equal.
		assertEquals(Arrays.asList(unnamed, shenzhen), one);
		assertEquals(one, two);
	}

	/** Binds the first item, then hands its row back for the second. */
	private static View recycle(BaseAdapter adapter) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		return adapter.getView(1, adapter.getView(0, null, parent), parent);
	}

	private <T> List<T> list(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	private static int shadowOf(ImageView v) {
		// Gives the resource id Robolectric recorded as the drawable's source, so the test
		// compares resources rather than drawable objects.
		return org.robolectric.Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
