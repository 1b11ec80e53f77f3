package com.bigkoo.alertview;

// Stand-in for AlertView: e is the obfuscated OnItemClickListener, written from how this app calls it.

public interface e extends OnItemClickListener {
}
