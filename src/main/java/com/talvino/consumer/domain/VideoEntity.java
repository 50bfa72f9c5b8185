package com.talvino.consumer.domain;

/**
 * 描述：视频实体
 */
public class VideoEntity {
    public int ID;           // ID

    public String title;    //标题

    public String filePath; // 视频文件路径

    public int duration;        // 播放时长

    /**
     * size is an int, so it cannot hold values above 2,147,483,647.
     */
    public int size;        //文件大小
}
