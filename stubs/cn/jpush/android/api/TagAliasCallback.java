// Stand-in for the JPush SDK's TagAliasCallback: how the push service answers a setAliasAndTags call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 = set; other codes are the service's errors (6002 = timeout). */
    void gotResult(int code, String alias, Set<String> tags);
}
