// Stand-in for the Rong IM SDK's conversation key: its type and target id.
package io.rong.imlib.model;

public class Conversation {

	private ConversationType conversationType;
	private String targetId;

	public enum ConversationType {
		PRIVATE, DISCUSSION
	}

	public enum ConversationNotificationStatus {
		NOTIFY, DO_NOT_DISTURB
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
