/*
 * Holds a radius, an age range, a book-count range and a sex string. Values are stored as given,
 * and nothing checks that each minimum stays at or below its maximum.
 */
package com.syrania.exbook.bean;

public class LuckSettingBean {

    /**
     * These five ints are package-private, so classes in this package can read them directly as
     * well as through the getters.
     */
    int radius;
    int minAge;
    int maxAge;
    int minBook;
    int maxBook;
    private String sex;

    public LuckSettingBean(){
        super();
    }

    /**
     * Leaves sex null; only setSex sets it.
     */
    public LuckSettingBean(int radius, int minAge, int maxAge, int minBook, int maxBook) {
        this.radius = radius;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.minBook = minBook;
        this.maxBook = maxBook;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinBook() {
        return minBook;
    }

    public void setMinBook(int minBook) {
        this.minBook = minBook;
    }

    public int getMaxBook() {
        return maxBook;
    }

    public void setMaxBook(int maxBook) {
        this.maxBook = maxBook;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
