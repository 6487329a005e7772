package com.example.Entity;

import com.example.administrator.beiqing.Model.CodeBean;

/**
 * /CancelBooking.action: 取消预约
 * {"data":{"status":"O"}}
 * status: O 已取消
 */
public class TimeYUEntity extends CodeBean {
}
