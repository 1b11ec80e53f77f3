package com.easemob.chat;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): text body, written from how this app calls it. */
public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    // SDK 的写法: txt:"内容" (提示行从中取出昵称)
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
