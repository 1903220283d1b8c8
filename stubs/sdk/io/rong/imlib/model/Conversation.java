// Stand-in for the Rong IM SDK's conversation: its type, target id and title.
package io.rong.imlib.model;

public class Conversation {

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;

	/**
	 * Rong's SDK also has GROUP, CHATROOM and SYSTEM types; this stub keeps only two.
	 */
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

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}
}
