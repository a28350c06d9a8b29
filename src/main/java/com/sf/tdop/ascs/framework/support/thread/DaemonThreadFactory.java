/*
 * Netty thread factory whose threads are named after the pool name and are daemons, so they do not
 * keep the JVM alive.
 */
package com.sf.tdop.ascs.framework.support.thread;

import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * 以给定名称命名的守护线程工厂
 */
public class DaemonThreadFactory extends DefaultThreadFactory {

    public DaemonThreadFactory(String poolName) {
        super(poolName, true);
    }
}
