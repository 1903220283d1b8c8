// Stand-in for the Rong IM SDK's client: discussions, conversation lists and notification settings of the connected user, kept in memory.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	// Shared by every user, as on the IM server; the rest is kept per user id.
	private final Map<String, Discussion> discussions = new HashMap<String, Discussion>();
	private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus =
			new HashMap<String, Conversation.ConversationNotificationStatus>();
	private final Map<String, List<Conversation>> conversations = new HashMap<String, List<Conversation>>();
	private int lastDiscussionId;
	private String userId;

	public enum ErrorCode {
		NOT_IN_DISCUSSION
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	// The app connects with its member id, which this stand-in takes as the user id.
	public void connect(String token) {
		this.userId = token;
	}

	// The creator is a member of the discussion, ahead of the invited users.
	public Discussion createDiscussion(String name, List<String> userIds) {
		List<String> members = new ArrayList<String>();
		members.add(userId);
		for (String id : userIds) {
			if (!members.contains(id)) {
				members.add(id);
			}
		}
		Discussion discussion = new Discussion(String.valueOf(++lastDiscussionId), name, members);
		discussions.put(discussion.getId(), discussion);
		return discussion;
	}

	/** The discussion if the connected user is in it, else null. */
	public Discussion findDiscussion(String discussionId) {
		Discussion discussion = discussions.get(discussionId);
		return discussion != null && discussion.getMemberIdList().contains(userId) ? discussion : null;
	}

	public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
		Discussion discussion = findDiscussion(discussionId);
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
		} else {
			callback.onSuccess(discussion);
		}
	}

	public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
		Discussion discussion = findDiscussion(discussionId);
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
			return;
		}
		for (String id : userIds) {
			if (!discussion.getMemberIdList().contains(id)) {
				discussion.getMemberIdList().add(id);
			}
		}
		callback.onSuccess();
	}

	public void quitDiscussion(String discussionId, OperationCallback callback) {
		Discussion discussion = findDiscussion(discussionId);
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
			return;
		}
		discussion.getMemberIdList().remove(userId);
		callback.onSuccess();
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Conversation.ConversationNotificationStatus status = notificationStatus.get(userId + "/" + type + "/" + targetId);
		callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		notificationStatus.put(userId + "/" + type + "/" + targetId, status);
		callback.onSuccess(status);
	}

	// No message or draft is stored here, so clearing always leaves the conversation empty.
	public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		callback.onSuccess(true);
	}

	public void clearTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		if (callback != null) {
			callback.onSuccess(true);
		}
	}

	/** Records a conversation the connected user opened, newest first, for the conversation list. */
	public void openConversation(Conversation.ConversationType type, String targetId, String title) {
		List<Conversation> mine = myConversations();
		for (Iterator<Conversation> it = mine.iterator(); it.hasNext(); ) {
			Conversation c = it.next();
			if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
				it.remove();
			}
		}
		Conversation conversation = new Conversation();
		conversation.setConversationType(type);
		conversation.setTargetId(targetId);
		conversation.setConversationTitle(title);
		mine.add(0, conversation);
	}

	/** The connected user's conversations, newest first, leaving out discussions they are no longer in. */
	public List<Conversation> getConversationList() {
		List<Conversation> out = new ArrayList<Conversation>();
		for (Conversation c : myConversations()) {
			if (c.getConversationType() == Conversation.ConversationType.PRIVATE || findDiscussion(c.getTargetId()) != null) {
				out.add(c);
			}
		}
		return out;
	}

	private List<Conversation> myConversations() {
		List<Conversation> mine = conversations.get(userId);
		if (mine == null) {
			mine = new ArrayList<Conversation>();
			conversations.put(userId, mine);
		}
		return mine;
	}
}
