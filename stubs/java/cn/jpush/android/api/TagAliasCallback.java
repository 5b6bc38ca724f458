// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve and which
// needs the push service: the answer to setting an alias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
