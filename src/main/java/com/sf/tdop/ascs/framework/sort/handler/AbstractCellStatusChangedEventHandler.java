/*
 * Keeps the last door tag received for each cell and warns when a cell gets the same tag twice in
 * a row. Each event is then recorded and passed to the subclass's changed method, and an empty
 * result is returned.
 */
package com.sf.tdop.ascs.framework.sort.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.CellStatusChangedEvent;
import com.sf.tdop.ascs.framework.event.handler.CellStatusChangedEventHandler;
import com.sf.tdop.ascs.framework.event.result.SimpleEventResult;
import com.sf.tdop.ascs.framework.sort.contant.CellTag;
import com.sf.tdop.ascs.framework.sort.information.Information;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCellStatusChangedEventHandler extends CellStatusChangedEventHandler {

	/**
	 * Maps a cell number to the last tag seen for it. A ConcurrentHashMap allows events to arrive
	 * on several threads.
	 */
	private Map<Integer, Integer> statusMap = new ConcurrentHashMap<>();

	@Override
	public SimpleEventResult onEvent(Channel channel, CellStatusChangedEvent event) {
		Integer preTag = statusMap.get(event.getCell());
		// A null preTag means this is the cell's first event, so it cannot be a repeat.
		if (preTag != null && preTag.equals(event.getTag())) {
			Information.warn("开关门指令错误",
					String.format("格口%s连续收到两次%s指令", event.getCell(), CellTag.valueOf(event.getTag()).getName()));
		}
		// Runs even after a warning, so the repeated tag becomes the new baseline for the next
		// comparison.
		statusMap.put(event.getCell(), event.getTag());
		changed(channel, event);
		return new SimpleEventResult();
	}

	/**
	 * Changed.
	 *
	 * @param channel the channel
	 * @param event the event
	 */
	public abstract void changed(Channel channel, CellStatusChangedEvent event);

}
