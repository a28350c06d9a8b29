/*
 * Sorts each waybill message through the SortEngine and returns the assigned cells. When sorting
 * fails, it returns an error-code cell and starts recall reporting. Instruction 0x90 messages go
 * to a DefaultWaybill90EventHandler that this handler creates around the same engine. The assigned
 * cells are stored with Tracker.put so that the drop handler can report and remove them later.
 */
package com.sf.tdop.ascs.framework.sort.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.WaybillEvent;
import com.sf.tdop.ascs.framework.event.handler.WaybillEventHandler;
import com.sf.tdop.ascs.framework.event.result.WaybillEventResult;
import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.SortEngine;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.sort.SortFailedException;
import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.information.Tracker;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;
import com.sf.tdop.ascs.framework.sortplan.Row;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultWaybillEventHandler extends WaybillEventHandler {

	private static final Logger logger = LoggerFactory.getLogger(DefaultWaybillEventHandler.class);

	private SortEngine engine;

	private DefaultWaybill90EventHandler waybill90EventHandler;

	private ExecutorService failExecutor = Executors.newCachedThreadPool(new DefaultThreadFactory("failed", true));

	public DefaultWaybillEventHandler(SortEngine engine) {
		super();
		this.engine = engine;
		this.waybill90EventHandler = new DefaultWaybill90EventHandler(engine);
	}

	@Override
	public WaybillEventResult onEvent(Channel channel, WaybillEvent event) {
		// 90指令交由专门的处理器处理
		if (event.getInstruction() == 0x90) {
			// The 0x90 handler keeps its own cache and statistics, so none of the steps below run
			// for these messages.
			return waybill90EventHandler.onEvent(channel, event);
		}
		// Every other message is counted, even if parsing the waybill fails.
		Statistician.put(event.getWaybill());
		Waybill waybill = null;
		WaybillEventResult result = new WaybillEventResult();
		try {
			waybill = Waybill.from(event.getWaybill());
			waybill.setCargoNo(event.getCargoNo());
		} catch (Exception e) {
			// A parse failure returns at once, leaving the result without a waybill number.
			return failed(e, event);
		}
		// 输出条码
		logger.info(waybill.toString());
		try {
			// 分拣调度
			Row[] rows = engine.sort(waybill, event.getCargoNo());
			// Takes the cell of each row in the order the engine returned them.
			int[] cells = Arrays.stream(rows).mapToInt(e -> e.getCell()).toArray();
			// 输出格口
			result.setCells(cells);
			// 放入缓存
			Tracker.put(event.getCargoNo(), waybill.getK5(), cells);
		} catch (SortFailedException e) {
			// Attaches the parsed waybill when the engine did not, so the failure passed on
			// carries it.
			if (e.getWaybill() == null) {
				e.setWaybill(waybill);
			}
			// 分拣失败处理
			result = failed(e, event);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// 分拣失败处理
			result = failed(e, event);
		}
		// Also set on the failure result, since waybill was parsed before sorting began.
		result.setWaybill(waybill.getK5());
		return result;
	}

	/**
	 * Counts and reports a recall, then notifies the engine on a daemon thread so the event thread
	 * does not wait. The cell sent back is the error code that Error.valueOf maps the exception
	 * to.
	 */
	private WaybillEventResult failed(Exception e, WaybillEvent event) {
		logger.error(e.getMessage());
		// 统计召回件
		Statistician.incrementRecall();
		// 输出召回件信息
		Information.recall(e, event.getWaybill());
		// 分拣失败通知
		failExecutor.execute(() -> this.engine.failed(e, event.getCargoNo()));
		WaybillEventResult result = new WaybillEventResult();
		Error error = Error.valueOf(e);
		result.setCell(error.getCode());
		return result;
	}

}
