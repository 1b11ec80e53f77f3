package com.syrania.exbook.fragment.base;

/**
 * Fragmentation 栈里的页面基类(LuckActivity 按此类型装入根页面), 行为都在 SupportFragment
 */
public class BaseSupportFragment extends SupportFragment {
}
