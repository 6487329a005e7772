package com.example.administrator.beiqing.Model;

/**
 * /byteImg.action, /BikeImg.action: 上传图片
 * {"data":{"status":"…"}}
 * status: 1 上传成功
 */
public class PhotoBean extends CodeBean {
}
