/*
 * Pairs a barcode string with an integer hidden flag, both public.
 */
package com.syrania.exbook.bean;

public class LibraryData {

    public String barcode;
    public int hidden;

    public LibraryData(String barcode, int hidden){
        this.barcode = barcode;
        this.hidden = hidden;
    }
}
