// Stand-in for the Rong IM SDK's kit entry point: opens the app's own conversation screen and holds the in-memory client.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class RongIM {

	private static final RongIM instance = new RongIM();
	private static UserInfoProvider userInfoProvider;

	private final RongIMClient client = new RongIMClient();

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token) {
		instance.client.connect(token);
	}

	/**
	 * isCacheUserInfo is ignored in this stub, so the provider is asked again for each untitled
	 * private chat, whereas Rong IM caches the user info it returns when the flag is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		if (TextUtils.isEmpty(title) && userInfoProvider != null) {
			UserInfo info = userInfoProvider.getUserInfo(targetUserId);
			if (info != null) {
				title = info.getName();
			}
		}
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startDiscussionChat(Context context, String discussionId, String title) {
		Discussion discussion = client.findDiscussion(discussionId);
		if (TextUtils.isEmpty(title) && discussion != null) {
			title = discussion.getName();
		}
		startConversation(context, Conversation.ConversationType.DISCUSSION, discussionId, title);
	}

	public void createDiscussionChat(Context context, List<String> userIds, String title) {
		Discussion discussion = client.createDiscussion(title, userIds);
		startConversation(context, Conversation.ConversationType.DISCUSSION, discussion.getId(), title);
	}

	// Opens rong://<package>/conversation/<type>?targetId=<id>&title=<title>, which the app's ConversationActivity handles.
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		client.openConversation(type, targetId, title);
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
				.appendPath("conversation").appendPath(type == Conversation.ConversationType.PRIVATE ? "private" : "discussion")
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title == null ? "" : title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
