package com.example.Entity;

import com.example.administrator.beiqing.Model.CodeBean;

/**
 * /reqOrderquery.action: 开锁结果
 * {"data":{"status":"SUCCESS"|"using"|"appointment"|"sleeping"|"ERROR"}}
 */
public class LockEntity extends CodeBean {
}
