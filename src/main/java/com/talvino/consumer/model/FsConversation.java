package com.talvino.consumer.model;

/**
 * 当前会话，FsContext 以 JSON 存于偏好设置 "FsConversation" 中。
 */
public class FsConversation {
}
