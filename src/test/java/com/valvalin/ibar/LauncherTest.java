/*
 * Tests the launch path. The guide pager leads to the main screen, and each of the main screen's
 * five tabs shows exactly one fragment. Tab fragments leave the EventBus when the screen is
 * destroyed, and a later launch skips the guide.
 */
package com.valvalin.ibar;

import android.support.v4.view.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.valvalin.ibar.activity.ClubCorpListFragment;
import com.valvalin.ibar.activity.GuideActivity;
import com.valvalin.ibar.fragment.EventFragment;
import com.valvalin.ibar.fragment.IndividualFragment;
import com.valvalin.ibar.fragment.MainFragment;
import com.valvalin.ibar.fragment.PlayerFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppDriver {

	@Test
	public void firstRunShowsGuideThenMainScreen() {
		start(GuideActivity.class);
		ViewPager pager = (ViewPager) current.findViewById(R.id.viewpager);
		assertTrue(pager.isShown());
		// Moves to page 1 and settles before the guide button is tapped.
		pager.setCurrentItem(1);
		settle();
		tap(R.id.guide);
		assertEquals(MainActivity.class, next().getClass());
		assertTrue(current.findViewById(R.id.tab_home).isSelected());
	}

	@Test
	public void mainScreenShowsEachOfItsFiveTabs() {
		start(MainActivity.class);
		// tabs and pages are parallel: tab i must show pages[i]. Home comes last, so the loop
		// first leaves the home tab and ends by returning to it.
		int[] tabs = {R.id.tab_event, R.id.tab_team, R.id.tab_player, R.id.tab_me, R.id.tab_home};
		Class<?>[] pages = {EventFragment.class, ClubCorpListFragment.class, PlayerFragment.class,
				IndividualFragment.class, MainFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			tap(tabs[i]);
			List<Fragment> shown = new ArrayList<Fragment>();
			for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
				// Hidden fragments stay in the manager, so only ones that are visible and whose
				// view is shown count.
				if (f.isVisible() && f.getView().isShown()) {
					shown.add(f);
				}
			}
			assertEquals(1, shown.size());
			assertEquals(pages[i], shown.get(0).getClass());
		}
	}

	@Test
	public void closedMainScreenLeavesNoTabListening() {
		start(MainActivity.class);
		tap(R.id.tab_me);
		// Copied before destroy, since the manager's own list can change while the screen is torn
		// down.
		List<Fragment> tabs = new ArrayList<Fragment>(((FragmentActivity) current).getSupportFragmentManager().getFragments());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(current);
		for (Fragment f : tabs) {
			assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
		}
	}

	@Test
	public void laterRunGoesStraightToMainScreen() {
		// After one launch is finished, the next one counts as a later run: that guide finishes at
		// once and starts the main screen.
		start(GuideActivity.class).finish();
		start(GuideActivity.class);
		assertTrue(current.isFinishing());
		assertEquals(MainActivity.class, next().getClass());
	}
}
