// Stand-in for AlertView: e is the obfuscated OnItemClickListener, written from how this app calls it.
package com.bigkoo.alertview;

public interface e extends OnItemClickListener {
}
