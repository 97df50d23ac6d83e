/*
 * Holds two independent lists of MessageItem, messages and messageList. Each has its own getter
 * and setter, so either may be null while the other is filled.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class MessageListBean {
    private List<MessageItem> messages;
    private List<MessageItem> messageList;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public List<MessageItem> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageItem> messageList) {
        this.messageList = messageList;
    }
}
