/*
 * Holds one popup entry: the action id reported back on click, the label, and the sticky flag that
 * keeps the window open. The getters are package-private so that only PopuJar reads them.
 */
package com.example.administrator.beiqing.Popujar;

/**
 * PopuJar弹出列表里的一项: id和显示的文字; sticky的项点击后弹窗不消失
 */
public class PopuItem {

    private int actionId;
    private String title;
    private boolean sticky;

    public PopuItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    int getActionId() {
        return actionId;
    }

    String getTitle() {
        return title;
    }

    boolean isSticky() {
        return sticky;
    }
}
