// Stand-in for Fragmentation: b is the obfuscated ExtraTransaction, which this app only receives as a return type.
package me.yokeyword.fragmentation;

public class b {
}
