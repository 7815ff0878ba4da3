// Stand-in for AndroidEventBus: the thread a subscriber method runs on.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
