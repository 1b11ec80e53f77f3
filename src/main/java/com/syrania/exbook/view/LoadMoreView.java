package com.syrania.exbook.view;

/**
 * 加载更多页脚的另一个名字，与 CustomLoadMoreView 相同
 */
public class LoadMoreView extends CustomLoadMoreView {
}
