// Stand-in for the Rong IM SDK's client: discussions and per-conversation notification settings, kept in memory.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	private final Map<String, Discussion> discussions = new HashMap<String, Discussion>();
	private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus =
			new HashMap<String, Conversation.ConversationNotificationStatus>();
	private int lastDiscussionId;
	private String token;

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

	public void connect(String token) {
		this.token = token;
	}

	public Discussion createDiscussion(String name, List<String> userIds) {
		Discussion discussion = new Discussion(String.valueOf(++lastDiscussionId), name, userIds);
		discussions.put(discussion.getId(), discussion);
		return discussion;
	}

	public Discussion findDiscussion(String discussionId) {
		return discussions.get(discussionId);
	}

	public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
		Discussion discussion = discussions.get(discussionId);
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
		} else {
			callback.onSuccess(discussion);
		}
	}

	public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
		Discussion discussion = discussions.get(discussionId);
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
			return;
		}
		for (String userId : userIds) {
			if (!discussion.getMemberIdList().contains(userId)) {
				discussion.getMemberIdList().add(userId);
			}
		}
		callback.onSuccess();
	}

	public void quitDiscussion(String discussionId, OperationCallback callback) {
		if (discussions.remove(discussionId) == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
		} else {
			callback.onSuccess();
		}
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Conversation.ConversationNotificationStatus status = notificationStatus.get(type + "/" + targetId);
		callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		notificationStatus.put(type + "/" + targetId, status);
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
}
