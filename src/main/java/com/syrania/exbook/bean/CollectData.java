/*
 * Pairs a book id string with an integer hidden flag.
 */
package com.syrania.exbook.bean;

public class CollectData {

    public String bookId;
    public int hidden;

    public CollectData(String bookId, int hidden) {
        this.bookId = bookId;
        this.hidden = hidden;
    }
}
