// Stand-in for Fragmentation's ExtraTransaction, which this app only receives as a return type.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
}
