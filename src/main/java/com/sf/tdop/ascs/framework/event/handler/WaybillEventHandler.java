package com.sf.tdop.ascs.framework.event.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.WaybillEvent;
import com.sf.tdop.ascs.framework.event.result.WaybillEventResult;

/**
 * 运单事件处理器
 */
public abstract class WaybillEventHandler {

	/**
	 * 处理设备上报的事件
	 *
	 * @param channel 设备连接
	 * @param event 事件
	 * @return 应答设备的结果
	 */
	public abstract WaybillEventResult onEvent(Channel channel, WaybillEvent event);

}
