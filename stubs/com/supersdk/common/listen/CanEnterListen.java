// Stand-in for the channel's server SDK: the answer to a can-enter-server check.
package com.supersdk.common.listen;

public interface CanEnterListen {
    void canEnterListen(boolean canEnter);
}
