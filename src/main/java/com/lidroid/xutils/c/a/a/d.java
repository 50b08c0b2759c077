package com.lidroid.xutils.c.a.a;

import java.util.Queue;

public abstract interface d extends Queue {
}
