/*
 * Carries one download-state code; START_DOWNLOAD is 889 while the other states run from 901 to
 * 905, so a range check over 901 to 905 would miss it.
 */
package com.syrania.exbook.bean;

public class DownEvent {

    public static final int START_DOWNLOAD = 889;
    public static final int WAITING_DOWNLOAD = 901;
    public static final int LOADING_DOWNLOAD = 902;
    public static final int SUSPEND_DOWNLOAD = 903;
    public static final int SUCCESS_DOWNLOAD = 904;
    public static final int FAILURE_DOWNLOAD = 905;

    public int type;

    public DownEvent(int type) {
        this.type = type;
    }
}
