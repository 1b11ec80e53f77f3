/*
 * Carries one SupportFragment, stored as given in the public targetFragment field, for the event's
 * handler to start.
 */
package com.syrania.exbook.bean;

import com.syrania.exbook.fragment.base.SupportFragment;

/**
 * 启动同级Fragment的事件
 */
public class StartBrotherEvent {
    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
