// Stand-in for the Umeng share SDK's SnsPlatform: one entry of the share board (the app only names the type).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
