// Stand-in for SmartSwipe (not served by Maven Central): of the consumers in a group only one stays
// open; when another starts to swipe, the open one closes (at once if switchImmediately, else animated).
package com.billy.android.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeConsumerExclusiveGroup {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private final boolean switchImmediately;
    private SwipeConsumer current;

    public SwipeConsumerExclusiveGroup() {
        this(true);
    }

    public SwipeConsumerExclusiveGroup(boolean switchImmediately) {
        this.switchImmediately = switchImmediately;
    }

    public void add(SwipeConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void remove(SwipeConsumer consumer) {
        consumers.remove(consumer);
        if (current == consumer) {
            current = null;
        }
    }

    /** Empties the group, closing the member left open (its row may now show other data). */
    public void clear() {
        if (current != null) {
            current.close();
        }
        current = null;
        consumers.clear();
    }

    /** Makes consumer the group's open one and closes the one open before. */
    public void markExclusive(SwipeConsumer consumer) {
        if (current != null && current != consumer) {
            if (switchImmediately) {
                current.close();
            } else {
                current.smoothClose();
            }
        }
        current = consumer;
    }

    public void markNoCurrent(SwipeConsumer consumer) {
        if (current == consumer) {
            current = null;
        }
    }
}
