package com.example.administrator.beiqing.Model;

/**
 * /updateBikeFault.action: 车辆故障反馈
 * {"data":{"status":"…"}}
 * status: R 反馈成功
 */
public class BikeProblemBean extends CodeBean {
}
