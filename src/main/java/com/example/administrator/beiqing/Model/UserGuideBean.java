/*
 * Holds the display name of one user guide entry, shown by UserGuideAdapter rows.
 */
package com.example.administrator.beiqing.Model;

public class UserGuideBean {
    /*
    use guide 的item显示名
     */
    private String guideitemname;

    public String getGuideitemname() {
        return guideitemname;
    }

    public void setGuideitemname(String guideitemname) {
        this.guideitemname = guideitemname;
    }

}
