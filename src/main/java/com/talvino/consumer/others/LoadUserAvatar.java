package com.talvino.consumer.others;

/**
 * 头像加载器（我的页面只声明了这个类型，头像由 BitmapUtils 显示）
 */
public class LoadUserAvatar {
}
