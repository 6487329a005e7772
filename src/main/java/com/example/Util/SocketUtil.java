package com.example.Util;

/**
 * Socket 连接线程: MainActivity 只声明了这个类型的字段 (socketThread), 没有创建也没有使用,
 * 所以这里没有任何成员.
 */
public class SocketUtil {
}
