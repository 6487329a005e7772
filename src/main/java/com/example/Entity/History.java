/*
 * Holds one saved search-history entry as three immutable strings; DataHelper writes these fields
 * to its text columns and reads them back into new instances.
 */
package com.example.Entity;

/**
 * 搜索历史的一条记录 (DataHelper 的数据库里的一行, 不是服务器返回的数据)
 */
public class History {
    private String id;
    private String name;
    private String address;

    public History(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
