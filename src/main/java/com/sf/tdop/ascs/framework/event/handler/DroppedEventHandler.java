package com.sf.tdop.ascs.framework.event.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.DroppedEvent;
import com.sf.tdop.ascs.framework.event.result.SimpleEventResult;

/**
 * 物品落格事件处理器
 */
public abstract class DroppedEventHandler {

	/**
	 * 处理设备上报的事件
	 *
	 * @param channel 设备连接
	 * @param event 事件
	 * @return 应答设备的结果
	 */
	public abstract SimpleEventResult onEvent(Channel channel, DroppedEvent event);

}
