// Stand-in for the Easemob chat SDK (com.easemob): the chat service (sign-out, conversations and
// sending), kept in memory in this process.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** signs out of the service; the conversations stay */
    public void logout(EMCallBack callback) {
        callback.onSuccess();
    }

    /** the conversation with a user or a group, by its id */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** sends the message to its receipt: it is kept in that conversation */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }
}
