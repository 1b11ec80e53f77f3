package com.easemob.chat;

import java.io.File;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): voice body with its length in seconds, written from how this app calls it. */
public class VoiceMessageBody extends FileMessageBody {

    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
