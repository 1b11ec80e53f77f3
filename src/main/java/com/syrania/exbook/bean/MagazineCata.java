/*
 * Holds a list of Integer values, which stays null until setCatas stores one.
 */
package com.syrania.exbook.bean;

import java.util.List;

public class MagazineCata {

    private List<Integer> catas;

    public List<Integer> getCatas() {
        return catas;
    }

    public void setCatas(List<Integer> catas) {
        this.catas = catas;
    }
}
