package com.easemob.chat;

import java.io.File;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): image body, written from how this app calls it. */
public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    // 没有缩略图服务, 缩略图即原图
    public String getThumbnailUrl() {
        return remoteUrl;
    }
}
