/*
 * Maps a user status code and a deposit value to one fixed label describing the login, deposit and
 * verification state.
 */
package com.example.Util;

/**
 * 判断用户当前状态 (登录, 押金, 实名认证)
 * user_status: "" 未登录; "1"/"2" 登录但未实名认证; "3"/"5" 已认证; "4" 证件正在审核
 * deposit: "0" 或空 表示没有交押金
 */
public class JsonUtils {

    public String Register(String user_status, String deposit) {
        if (user_status == null || user_status.equals("")) {
            return "未登录";
        }
        boolean certified = user_status.equals("3") || user_status.equals("5");
        // The deposit check comes before the review check, so status "4" with no deposit yields
        // the not-paid label, not the under-review one.
        if (deposit == null || deposit.equals("") || deposit.equals("0")) {
            if (certified) {
                return "实名认证没有交押金";
            }
            return "登录成功但是未交押金";
        }
        if (user_status.equals("4")) {
            return "外籍认证正在审核";
        }
        if (certified) {
            return "免费预约";
        }
        return "登录成功交过押金但是没有实名认证";
    }
}
