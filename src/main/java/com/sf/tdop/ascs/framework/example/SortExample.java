/*
 * Plays both the library's caller and a sorting device. It wires a sort engine and three event
 * handlers, reads whitespace-separated commands from standard input one line at a time, and prints
 * what each handler returns or reports. The plan and route commands fill the static sort plan and
 * the one-dimensional-barcode routes that the resolver reads later, so they must come before any
 * waybill lines that depend on them. When input ends it waits briefly, then prints the gathered
 * Information entries and the Statistician counters.
 */
package com.sf.tdop.ascs.framework.example;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.CellStatusChangedEvent;
import com.sf.tdop.ascs.framework.event.DroppedEvent;
import com.sf.tdop.ascs.framework.event.WaybillEvent;
import com.sf.tdop.ascs.framework.event.result.WaybillEventResult;
import com.sf.tdop.ascs.framework.sort.MatchKey;
import com.sf.tdop.ascs.framework.sort.MatchKeyResolver;
import com.sf.tdop.ascs.framework.sort.SortEngine;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.config.SortConfig;
import com.sf.tdop.ascs.framework.sort.contant.CellTag;
import com.sf.tdop.ascs.framework.sort.contant.SortplanCellStrategy;
import com.sf.tdop.ascs.framework.sort.handler.AbstractCellStatusChangedEventHandler;
import com.sf.tdop.ascs.framework.sort.handler.AbstractDroppedEventHandler;
import com.sf.tdop.ascs.framework.sort.handler.DefaultWaybillEventHandler;
import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;
import com.sf.tdop.ascs.framework.sortplan.Row;
import com.sf.tdop.ascs.framework.sortplan.SortPlan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 示例：扮演本库的调用方（分拣引擎、各抽象处理器的子类）与分拣设备，从标准输入逐行读取设备事件，命令见README。
 */
public class SortExample {

	/**
	 * The plan command adds rows to this shared plan, and the engine matches resolved keys against
	 * it.
	 */
	private static final SortPlan plan = new SortPlan();
	/** 一维码运单的分拣键，调用方通常从主数据查得 */
	private static final Map<String, MatchKey> routes = new HashMap<>();

	/**
	 * A waybill that is neither QR nor RFID is looked up by k5 in routes; an unknown number gives
	 * an empty key array, not null.
	 */
	public static void main(String[] args) throws Exception {
		// 二维码、RFID自带分拣键：时效k4，目的地k1
		MatchKeyResolver resolver = waybill -> waybill.isQr() || waybill.isRfid()
				? new MatchKey[] { new MatchKey(waybill.getK4(), waybill.getK1()) }
				: routes.containsKey(waybill.getK5()) ? new MatchKey[] { routes.get(waybill.getK5()) } : new MatchKey[0];
		// sort ignores the timestamp and returns whatever rows the plan matches for the resolved
		// keys; failed only prints the cargo number and the exception.
		SortEngine engine = new SortEngine() {
			@Override
			public Row[] sort(Waybill waybill, long timestamp) throws Exception {
				return plan.match(resolver.resolver(waybill));
			}

			@Override
			public void failed(Exception e, long cargoNo) {
				System.out.printf("failed: cargo %s, %s%n", cargoNo, e);
			}
		};
		// Only the waybill handler drives the engine; the dropped and cell handlers below just
		// print what they receive.
		DefaultWaybillEventHandler waybillHandler = new DefaultWaybillEventHandler(engine);
		AbstractDroppedEventHandler droppedHandler = new AbstractDroppedEventHandler() {
			@Override
			public void dropped(Channel channel, DroppedEvent event) {
				System.out.printf("dropped: cargo %s, waybill %s, cell %s%n", event.getCargoNo(), event.getWaybill(), event.getCell());
			}

			@Override
			public void failed(Channel channel, DroppedEvent event) {
				System.out.printf("not dropped: cargo %s, waybill %s, error %#x%n", event.getCargoNo(), event.getWaybill(), event.getError());
			}
		};
		AbstractCellStatusChangedEventHandler cellHandler = new AbstractCellStatusChangedEventHandler() {
			@Override
			public void changed(Channel channel, CellStatusChangedEvent event) {
				System.out.printf("cell %s: %s%n", event.getCell(), CellTag.valueOf(event.getTag()));
			}
		};

		// Input is read as UTF-8 so waybill text with non-ASCII characters stays intact; the loop
		// ends at end of input.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are treated as comments.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// A limit of four parts keeps the rest of a waybill line, spaces included, in w[3];
			// for example 'waybill 0x1 7 A B' gives w[3] = 'A B'.
			String[] w = line.split("\\s+", 4);
			try {
				switch (w[0]) {
				case "plan":
					// plan takes an optional fifth token, so the line is split again with no
					// limit; 'plan T4 755 12 disabled' adds a disabled row for cell 12.
					w = line.split("\\s+");
					plan.put(new Row(w[1], w[2], Integer.parseInt(w[3]), w.length > 4 && "disabled".equals(w[4])));
					break;
				case "route":
					// w[2] is the time limit and w[3] the destination code; a later route for the
					// same waybill number replaces the earlier one.
					routes.put(w[1], new MatchKey(w[2], w[3]));
					break;
				case "strategy":
					// This takes the constant name, such as USE_DEVICE_STRATEGY, not its code
					// string; an unknown name throws IllegalArgumentException, which the catch
					// below reports.
					SortConfig.setSortplanCellStrategy(SortplanCellStrategy.valueOf(w[1]));
					break;
				case "waybill":
					WaybillEvent waybillEvent = new WaybillEvent();
					waybillEvent.setInstruction(hex(w[1]));
					waybillEvent.setCargoNo(Long.parseLong(w[2]));
					waybillEvent.setWaybill(w.length > 3 ? w[3] : "");
					// There is no channel in this simulation, so null is passed.
					WaybillEventResult result = waybillHandler.onEvent(null, waybillEvent);
					// Values of 0xFF00 and above print in hex, so 65281 shows as 0xff01; smaller
					// values print in decimal.
					System.out.printf("waybill: cargo %s -> cells %s, waybill %s%n", w[2], Arrays.stream(result.getCells())
							.mapToObj(c -> c >= 0xFF00 ? String.format("%#x", c) : String.valueOf(c))
							.collect(Collectors.joining(",")), result.getWaybill());
					break;
				case "dropped":
					// dropped needs all four tokens, so a short line throws
					// ArrayIndexOutOfBoundsException and is reported like any other bad line.
					w = line.split("\\s+");
					DroppedEvent droppedEvent = new DroppedEvent();
					droppedEvent.setCargoNo(Long.parseLong(w[1]));
					droppedEvent.setWaybill(w[2]);
					droppedEvent.setCell(Integer.parseInt(w[3]));
					droppedEvent.setError(hex(w[4]));
					droppedHandler.onEvent(null, droppedEvent);
					break;
				case "cell":
					CellStatusChangedEvent cellEvent = new CellStatusChangedEvent();
					cellEvent.setCell(Integer.parseInt(w[1]));
					// The tag is parsed as decimal, while instruction and error codes are hex.
					cellEvent.setTag(Integer.parseInt(w[2]));
					cellHandler.onEvent(null, cellEvent);
					break;
				case "sleep":
					// Pauses reading for the given number of milliseconds, so time passes between
					// simulated events.
					Thread.sleep(Long.parseLong(w[1]));
					break;
				default:
					throw new IllegalArgumentException("unknown command");
				}
			} catch (RuntimeException e) {
				// Only runtime exceptions are caught, so a bad line is reported and reading goes
				// on; a checked exception, such as an interrupted sleep, leaves main.
				System.err.printf("cannot read line '%s': %s%n", line, e);
			}
		}

		// 等待异步通知
		Thread.sleep(500);
		System.out.println("information:");
		// Lists the entries gathered in Information during the run.
		for (Information.Entry entry : Information.toList()) {
			System.out.printf("  %s | %s | %s | %s | %s | %s%n", entry.getLevel(), entry.getFamily(), entry.getWaybill(),
					entry.getFormat(), entry.getTitle(), entry.getDetail());
		}
		System.out.printf("statistics: total %s, recalls %s, recall rate %.2f, speed per hour %s%n", Statistician.getTotalCount(),
				Statistician.getRecallCount(), Statistician.getRecallRate(), Statistician.getSpeedPreHour());
	}

	private static int hex(String value) {
		// Strips a leading 0x in any case and parses base 16, so '0x1A' and '1a' both give 26; an
		// empty or invalid value throws NumberFormatException.
		return Integer.parseInt(StringUtils.removeStartIgnoreCase(value, "0x"), 16);
	}
}
