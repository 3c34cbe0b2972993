/*
 * PagedListView calls onTop once per return to the top, not on every scroll while it stays there.
 */
package com.talvetor.guahao.view;

/**
 * Told when a list has been scrolled back to its top.
 */
public interface OnTopListener {

    void onTop();
}
