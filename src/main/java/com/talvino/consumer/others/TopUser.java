package com.talvino.consumer.others;

/**
 * 置顶的会话用户（FsApplication的置顶列表只保存在内存中）
 */
public class TopUser {
}
