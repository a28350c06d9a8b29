/*
 * Routes each drop event by its error code to the subclass's dropped or failed method. It then
 * always clears the item's tracking entry and records recalls. The tracking entry is the one the
 * waybill handlers create with Tracker.put when they assign cells.
 */
package com.sf.tdop.ascs.framework.sort.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.DroppedEvent;
import com.sf.tdop.ascs.framework.event.handler.DroppedEventHandler;
import com.sf.tdop.ascs.framework.event.result.SimpleEventResult;
import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.information.Tracker;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象物品落格事件处理器
 */
public abstract class AbstractDroppedEventHandler extends DroppedEventHandler {

	/** The Constant logger. */
	private static final Logger logger = LoggerFactory.getLogger(AbstractDroppedEventHandler.class);

	@Override
	public SimpleEventResult onEvent(Channel channel, DroppedEvent event) {
		try {
			// An error code of 0 means the item landed, so only this branch writes the success
			// record through Tracker.out.
			if (event.getError() == 0) {
				dropped(channel, event);
				// 输出成功数据
				Tracker.out(event.getCargoNo(), event.getWaybill(), event.getCell());
			} else {
				// 输出失败数据
				failed(channel, event);
			}
		} catch (Exception e) {
			// Exceptions from the subclass callbacks are logged and swallowed, so the tracking
			// cleanup and recall reporting below still run.
			logger.error(e.getMessage(), e);
		}
		// Returns the cells stored for this cargo number and waybill. For example, cells {3, 5}
		// are reported as "3,5" in the recall text.
		int[] cells = Tracker.remove(event.getCargoNo(), event.getWaybill());
		// 属于召回的异常
		if (Error.isRecall(event.getError())) {
			// 统计召回件
			Statistician.incrementRecall();
			// Read only for recall codes, so valueOf sees codes that isRecall accepted.
			Error error = Error.valueOf(event.getError());
			// 输出召回数据
			Information.recall(error.getName(), event.getWaybill(), error.getMessage(),
					String.format("格口 %s, %s", StringUtils.join(cells, ','), error.toString()));
		}
		return new SimpleEventResult();
	}

	/**
	 * 物品已落格处理器
	 *
	 * @param channel the channel
	 * @param event   the event
	 */
	public abstract void dropped(Channel channel, DroppedEvent event);

	/**
	 * 物品未落格处理器
	 *
	 * @param channel the channel
	 * @param event   the event
	 */
	public abstract void failed(Channel channel, DroppedEvent event);

}
