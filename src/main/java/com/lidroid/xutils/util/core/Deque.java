/*
 * Declares no members, so it offers only what raw Queue does.
 */
package com.lidroid.xutils.util.core;

import java.util.Queue;

public interface Deque extends Queue {
}
