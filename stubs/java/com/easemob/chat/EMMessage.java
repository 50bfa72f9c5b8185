// Stand-in for the Easemob chat SDK (com.easemob): a chat message (text only here).
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT
    }

    private String to;
    private MessageBody body;

    /** a new message to send; only text messages are kept here */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }
}
