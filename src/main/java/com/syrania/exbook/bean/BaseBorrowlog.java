/*
 * An empty abstract base type with no fields or methods of its own.
 */
package com.syrania.exbook.bean;

public abstract class BaseBorrowlog {
}
