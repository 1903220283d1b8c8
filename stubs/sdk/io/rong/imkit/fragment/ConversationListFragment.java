// Stand-in for the Rong IM kit's conversation list: the connected user's conversations by title; a tap reopens one.
package io.rong.imkit.fragment;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends ListFragment {

	private List<Conversation> conversations = new ArrayList<Conversation>();

	@Override
	public void onResume() {
		super.onResume();
		setEmptyText("暂无会话");
		// The list is reread on each resume and shows only titles, without the last messages or
		// unread counts that Rong's list shows.
		conversations = RongIM.getInstance().getRongIMClient().getConversationList();
		List<String> titles = new ArrayList<String>();
		for (Conversation c : conversations) {
			titles.add(c.getConversationTitle());
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Conversation c = conversations.get(position);
		RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getConversationTitle());
	}
}
