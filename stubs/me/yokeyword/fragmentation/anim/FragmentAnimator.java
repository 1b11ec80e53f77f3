// Stand-in for Fragmentation's FragmentAnimator, written from how this app calls it (only held and handed
// around); with it fragments keep the platform's default transitions.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
