/*
 * Keeps one shared in-memory log of sort events and pushes each new entry to registered observers
 * on a background thread. Every public static method hands off to the private singleton, and every
 * path ends in put0. put0 appends an Entry to a concurrent list and then schedules the observer
 * notification on a cached thread pool. Exceptions are turned into a family and a title by
 * familyOf and titleOf. Entries build up until clear() is called. size() and toList() read the
 * same list the writers append to.
 */
package com.sf.tdop.ascs.framework.sort.information;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.IllegalWaybillFormatException;
import com.sf.tdop.ascs.framework.sort.exception.sort.SortFailedException;
import com.sf.tdop.ascs.framework.support.thread.DaemonThreadFactory;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 记录分拣过程中的各类信息并异步通知观察者
 *
 */
public final class Information extends Observable {
    /**
     * Single shared instance; every public static method routes through it, so all callers share
     * one entry list and one observer set.
     */
    private static final Information instance = new Information();
    /**
     * Placeholder stored as waybill and format when neither is known.
     */
    private static final String NO_WAYBILL = "/";

    /**
     * A copy-on-write list lets toList readers iterate while put0 appends from other threads
     * without locking. Each add copies the backing array, so the cost grows with the entry count
     * until clear().
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();
    /**
     * Cached pool, so notification tasks run on threads that are created as needed and reused.
     * Observers are therefore never called on the thread that logged the event.
     */
    private final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new DaemonThreadFactory("info"));

    private Information() {
    }

    /**
     * Observers receive each Entry as the argument of update, called from an executor thread.
     */
    public static void addObserver0(Observer o) {
        instance.addObserver(o);
    }

    public static void error(String waybill, String format, String title, String detail) {
        instance.error0(waybill, format, title, detail);
    }

    /**
     * 记录异常信息
     *
     * @param waybill 运单号
     * @param title   标题
     * @param detail  详细描述
     */
    private void error0(String waybill, String format, String title, String detail) {
        // Error entries carry an empty family, unlike recall entries, which carry a family derived
        // from the error.
        put0("", Level.ERROR, waybill, format, title, detail);
    }

    public static void recall(Exception e, String detail) {
        instance.recall0(e, detail);
    }

    /**
     * Dispatches on the runtime type, so the typed overloads still apply when the caller only
     * holds an Exception. Any other exception is recorded with SYS_EXCEPTION's name as family, its
     * message as title, and the caller's detail.
     */
    private void recall0(Exception e, String detail) {
        if (e instanceof SortFailedException) {
            recall0((SortFailedException) e);
        } else if (e instanceof IllegalWaybillFormatException) {
            recall0((IllegalWaybillFormatException) e);
        } else {
            recall0(familyOf(e), NO_WAYBILL, NO_WAYBILL, titleOf(e), detail);
        }
    }

    public static void recall(SortFailedException e) {
        instance.recall0(e);
    }

    /**
     * With no attached waybill, the full stack trace becomes the detail. Otherwise the detail
     * joins the message, or the title if the message is blank, with the raw decoded data, and the
     * entry carries k5 and the scan format. For example, a blank message, title "X" and raw "abc"
     * give "X, 原始解码数据: abc".
     */
    private void recall0(SortFailedException e) {
        Waybill waybill = e.getWaybill();
        if (waybill == null) {
            recall0(familyOf(e), NO_WAYBILL, NO_WAYBILL, titleOf(e), ExceptionUtils.getStackTrace(e));
        } else {
            String title = titleOf(e);
            String detail = String.format("%s, 原始解码数据: %s", StringUtils.defaultIfBlank(e.getMessage(), title), waybill.getRaw());
            recall0(familyOf(e), waybill.getK5(), formatOf(waybill), title, detail);
        }
    }

    public static void recall(IllegalWaybillFormatException e) {
        instance.recall0(e);
    }


    private void recall0(IllegalWaybillFormatException e) {
        // Parsing failed, so waybill and format stay as placeholders and the raw scanned text is
        // kept as the detail.
        put0(familyOf(e), Level.RECALL, NO_WAYBILL, NO_WAYBILL, titleOf(e), e.getRawWaybill());
    }

    public static void recall(String family, String waybill, String title, String detail) {
        // Format defaults to the placeholder for callers that don't know the scan type.
        instance.recall0(family, waybill, NO_WAYBILL, title, detail);
    }

    public static void recall(String family, String waybill, String format, String title, String detail) {
        instance.recall0(family, waybill, format, title, detail);
    }

    /**
     * 记录召回信息
     *
     * @param waybill 运单号
     * @param title   标题
     * @param detail  详细描述
     */
    private void recall0(String family, String waybill, String format, String title, String detail) {
        put0(family, Level.RECALL, waybill, format, title, detail);
    }

    public static void warn(String title, String detail) {
        instance.warn0(title, detail);
    }

    /**
     * 记录无运单号的警告信息
     *
     * @param title  标题
     * @param detail 详细描述
     */
    private void warn0(String title, String detail) {
        // Both waybill and format fall back to the placeholder.
        warn0(NO_WAYBILL, NO_WAYBILL, title, detail);
    }

    public static void warn(String waybill, String title, String detail) {
        instance.warn0(waybill, NO_WAYBILL, title, detail);
    }

    public static void warn(String waybill, String format, String title, String detail) {
        instance.warn0(waybill, format, title, detail);
    }

    /**
     * 记录警告信息
     *
     * @param waybill 运单号
     * @param title   标题
     * @param detail  详细描述
     */
    private void warn0(String waybill, String format, String title, String detail) {
        // Warn entries, like error and success entries, carry an empty family.
        put0("", Level.WARN, waybill, format, title, detail);
    }

    public static void success(String waybill, String format, String title, String detail) {
        instance.success0(waybill, format, title, detail);
    }

    /**
     * 记录成功信息
     *
     * @param waybill 运单号
     * @param title   标题
     * @param detail  详细描述
     */
    private void success0(String waybill, String format, String title, String detail) {
        put0("", Level.SUCCESS, waybill, format, title, detail);
    }

    /**
     * The entry is added synchronously before notification is scheduled, so size() and toList()
     * see it at once while observers may get it later. Notification tasks can run in parallel, so
     * observers may receive entries in a different order than they were added. The lock keeps
     * setChanged and notifyObservers paired. Without it, a second task could have its changed flag
     * cleared by the first task's notify, and its entry would never be delivered.
     */
    private void put0(String family, Level level, String waybill, String format, String title, String detail) {
        Entry entry = new Entry(family, level, waybill, format, title, detail);
        entries.add(entry);
        CompletableFuture.runAsync(() -> {
            synchronized (this) {
                setChanged();
                notifyObservers(entry);
            }
        }, EXECUTOR);
    }


    /**
     * QR is checked before RFID; anything that is neither is labelled as a one-dimensional
     * barcode.
     */
    private String formatOf(Waybill waybill) {
        if (waybill.isQr()) {
            return Format.QR;
        } else if (waybill.isRfid()) {
            return Format.RFID;
        } else {
            return Format.BAR;
        }
    }

    /**
     * For a SortFailedException, a non-blank explicit family wins. Otherwise the attached Error's
     * name is used, falling back to SYS_EXCEPTION when no Error is attached or the exception is
     * another type.
     */
    private String familyOf(Exception e) {
        Error error = null;
        if (e instanceof SortFailedException) {
            SortFailedException sortFailedException = (SortFailedException) e;
            if (StringUtils.isNotBlank(sortFailedException.getFamily())) {
                return sortFailedException.getFamily();
            }
            error = sortFailedException.getError();
        } else if (e instanceof IllegalWaybillFormatException) {
            error = ((IllegalWaybillFormatException) e).getError();
        }
        if (error == null) {
            error = Error.SYS_EXCEPTION;
        }
        return error.getName();
    }


    private String titleOf(Exception e) {
        if (e instanceof SortFailedException) {
            return titleOf((SortFailedException) e);
        } else if (e instanceof IllegalWaybillFormatException) {
            return titleOf((IllegalWaybillFormatException) e);
        } else {
            return Error.SYS_EXCEPTION.getMessage();
        }
    }

    /**
     * When the exception maps to SYS_EXCEPTION, its own message becomes the title and may be null.
     * Otherwise a non-blank custom title is used, else the Error's message.
     */
    private String titleOf(SortFailedException e) {
        Error error = Error.valueOf(e);
        if (error == Error.SYS_EXCEPTION) {
            return e.getMessage();
        } else {
            return StringUtils.defaultIfBlank(e.getTitle(), error.getMessage());
        }
    }

    private String titleOf(IllegalWaybillFormatException e) {
        Error error = Error.valueOf(e);
        return error.getMessage();
    }

    /**
     * Only removes stored entries; observers and notifications already scheduled are unaffected.
     */
    public static void clear() {
        instance.clear0();
    }

    private void clear0() {
        entries.clear();
    }

    public static int size() {
        return instance.size0();
    }

    public static int size(Level level) {
        return instance.size0(level);
    }

    private int size0() {
        return entries.size();
    }

    /**
     * Linear scan over the current snapshot of the list on every call.
     */
    private int size0(Level level) {
        return (int) entries.stream().filter(p -> p.getLevel() == level).count();
    }

    public static List<Entry> toList() {
        return instance.toList0();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the log itself.
     */
    private List<Entry> toList0() {
        return entries;
    }

    /**
     * One logged event. The no-arg constructor and setters let it be filled field by field; the
     * full constructor also stamps the time.
     */
    public static class Entry {
        private Level level;
        private String family;
        private String waybill;
        private String format;
        private String title;
        private String detail;
        private long timestamp;

        public Entry() {
        }

        public Entry(String family, Level level, String waybill, String format, String title, String detail) {
            this.family = family;
            this.level = level;
            this.waybill = waybill;
            this.format = format;
            this.title = title;
            this.detail = detail;
            // Wall-clock milliseconds taken when put0 builds the entry, not when observers are
            // notified.
            this.timestamp = System.currentTimeMillis();
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public Level getLevel() {
            return level;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        public String getWaybill() {
            return waybill;
        }

        public void setWaybill(String waybill) {
            this.waybill = waybill;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
