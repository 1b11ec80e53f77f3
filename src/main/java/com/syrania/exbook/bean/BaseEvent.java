package com.syrania.exbook.bean;

/**
 * Description:  事件类的父接口。
 */
public interface BaseEvent {
}
