package app.queue;

import channel.Channel;

/**
 * A fusion-capable queue that also satisfies the Channel contract.
 */
public interface FusionChannel<T> extends FusionQueue<T>, Channel {

}
