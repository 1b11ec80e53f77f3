package com.easemob;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): listener of chat events, written from how this app calls it. */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
