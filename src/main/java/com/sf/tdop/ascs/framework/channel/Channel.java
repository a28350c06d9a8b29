package com.sf.tdop.ascs.framework.channel;

/**
 * 与分拣设备的连接，由框架交给各事件处理器
 */
public interface Channel {
}
