/*
 * Selectable tag pairing a name with a select flag. Both are fixed at construction, so changing
 * the selection means making a new LabelBean.
 */
package com.syrania.exbook.bean;

/**
 * 可选择的标签
 */
public class LabelBean {

    private String name;
    private boolean select;

    public LabelBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
