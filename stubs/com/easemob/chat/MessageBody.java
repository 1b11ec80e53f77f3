package com.easemob.chat;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): base of the message bodies, written from how this app calls it. */
public abstract class MessageBody {
}
