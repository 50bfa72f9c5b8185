// Stand-in for the Easemob chat SDK (com.easemob): the body of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
