/*
 * Library holdings list, in which each BookHolding has a barcode, a call number and three code
 * fields.
 */
package com.syrania.exbook.bean;

import java.util.List;

/**
 * 图书馆馆藏信息(OPAC返回), state/curlocal/curlib为代码, 显示前替换为名称
 */
public class HoldingBean {

    private List<BookHolding> holdingList;

    public List<BookHolding> getHoldingList() {
        return holdingList;
    }

    /**
     * Only state, curlocal and curlib have setters, so they are the fields that get rewritten in
     * place.
     */
    public static class BookHolding {
        private String barcode;
        private String callno;
        private String state;
        private String curlocal;
        private String curlib;

        public String getBarcode() {
            return barcode;
        }

        public String getCallno() {
            return callno;
        }

        public String getState() {
            return state;
        }

        /**
         * Overwriting drops the original code, so a second translation pass would look up a name
         * as if it were a code. Translate each holding only once.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getCurlocal() {
            return curlocal;
        }

        public void setCurlocal(String curlocal) {
            this.curlocal = curlocal;
        }

        public String getCurlib() {
            return curlib;
        }

        public void setCurlib(String curlib) {
            this.curlib = curlib;
        }
    }
}
