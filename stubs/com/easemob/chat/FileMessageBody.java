package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the Easemob chat SDK 2.x (no cloud here): body with a file attachment, written from how this app
 * calls it. With no file server the "remote" copy is the sent file itself, set when the message is sent.
 */
public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;

    FileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
