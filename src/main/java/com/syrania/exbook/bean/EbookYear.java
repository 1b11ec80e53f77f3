/*
 * Groups a list of EBookBean.EBook entries under a year label string. The two-argument constructor
 * stores the given list itself rather than a copy, and the no-argument one leaves both fields
 * null.
 */
package com.syrania.exbook.bean;

import java.util.List;

public class EbookYear {

    private String yearNo;
    private List<EBookBean.EBook> ebooks;

    public EbookYear(){
        super();
    }

    public EbookYear(String yearNo, List<EBookBean.EBook> ebooks){
        this.yearNo = yearNo;
        this.ebooks = ebooks;
    }

    public void setYearno(String yearno) {
        this.yearNo = yearno;
    }

    public String getYearno() {
        return yearNo;
    }

    public void setEbooks(List<EBookBean.EBook> ebooks) {
        this.ebooks = ebooks;
    }

    public List<EBookBean.EBook> getEbooks() {
        return ebooks;
    }


}
