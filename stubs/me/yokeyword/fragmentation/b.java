package me.yokeyword.fragmentation;

// Stand-in for Fragmentation: b is the obfuscated ExtraTransaction, which this app only receives as a return type.

public class b {
}
