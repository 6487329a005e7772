package com.example.Util;

/** 附近地点  */

public class LocalityName {
}
