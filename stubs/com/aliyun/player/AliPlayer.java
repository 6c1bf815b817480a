// Stand-in for the Aliyun player SDK (not served by Maven Central): the player AliPlayerFactory makes.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
