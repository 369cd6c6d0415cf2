/*
 * Counts ad load requests and rendered-ad prices against two price entries from BasisTask, slot 1
 * (keys ending in Arou) and slot 0, and uploads events once configured thresholds are met.
 * recordRequests stamps the time of the first request and counts later ones. reportPrice counts
 * renders, then either adds up prices or counts prices that fail a per-type check, and on reaching
 * a threshold sets a flag and uploads an event. All counters, flags and timestamps are shared only
 * through PlateMmkvUtils keys. Both methods stop counting once the minute window measured from the
 * first recorded request has passed, and mode "1" reads the request count that recordRequests
 * builds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.utils.PlateMmkvUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class PriceReporter {

    /**
     * Holder for the shared instance, created when the holder class is first used;
     * uploadFallbackEvent is reached through it from reportPrice.
     */
    public static class InstanceHolder {
        public static final PriceReporter INSTANCE = new PriceReporter();
    }

    /**
     * type 1 to 4 picks which rule string (kppricenew, qppricenew, cppricenew or sppricenew) is
     * checked; any other type leaves policyNumber at -1, so only the render counter and sum mode
     * react. Slot 1 is handled first in nested ifs, then slot 0 with early returns, so one call
     * can advance both slots.
     */
    public void reportPrice(int type, String price) {
        // The logged count is the slot-0 counter as it was before this call increments it.
        Log.i("上报", "type =" + type + "--" + "price =" + price + "--" + "渲染成功次数 = " + PlateMmkvUtils.getInt("dvIntervalCountSum"));
        if (BasisTask.getPriceEntry(1) != null) {
            Log.i("上报", "Arou type =" + type + "--" + "price =" + price + "--" + "渲染成功次数 = " + PlateMmkvUtils.getInt("dvIntervalCountArouSum"));
            // Once slot 1 has triggered, only the one-shot next-day event remains to be checked;
            // nothing else for slot 1 is counted.
            if (PlateMmkvUtils.getBoolean("isLoadEcpmArou", false)) {
                // Already triggered: report once more on the day after the trigger
                if (!PlateMmkvUtils.getBoolean("isNextDayArou", false) && TextUtils.equals(formatDate(PlateMmkvUtils.getLong("ttarou_time")), formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000))) {
                    Log.i("上报", "Arou 次留");
                    PlateMmkvUtils.set("isNextDayArou", true);
                    BasisTask.uploadGjEvent("1005");
                }
            } else {
                // bid is in minutes: with bid "30" the window is 30 * 60 * 1000 = 1,800,000 ms
                // after firstLoadRequestArou. Before recordRequests has stored a time, the value
                // is not above 0 and the window counts as open. A non-numeric bid throws
                // NumberFormatException.
                if (!(PlateMmkvUtils.getLong("firstLoadRequestArou") > 0 && System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequestArou") > Long.parseLong(BasisTask.getPriceEntry(1).getBid()) * 60 * 1000)) {
                    // The test is strictly greater, so with advInterval "5" the counter is raised
                    // on the values 0 through 5 and stops at 6, giving six counted renders.
                    if (!(PlateMmkvUtils.getInt("dvIntervalCountArouSum") > Integer.parseInt(BasisTask.getPriceEntry(1).getAdvInterval()))) {
                        //渲染成功次数累加
                        PlateMmkvUtils.set("dvIntervalCountArouSum", PlateMmkvUtils.getInt("dvIntervalCountArouSum") + 1);
                        // A sumPrice that parses to a positive long selects sum mode; null, empty
                        // or non-positive values select the per-type rule modes below.
                        if (!(BasisTask.getPriceEntry(1).getSumPrice() == null || BasisTask.getPriceEntry(1).getSumPrice().isEmpty() || Long.parseLong(BasisTask.getPriceEntry(1).getSumPrice()) <= 0)) {
                            String sumPrice = PlateMmkvUtils.getString("sumPriceArou");
                            Log.i("上报", "sumPriceArou =" + sumPrice);
                            // The first price is stored unchanged; later prices are added to the
                            // stored total with AdUtils.add at scale 1.
                            String addPrice = TextUtils.isEmpty(sumPrice) ? price : AdUtils.add(sumPrice, price, 1);
                            Log.i("上报", "addPriceArou =" + addPrice);
                            PlateMmkvUtils.set("sumPriceArou", addPrice);
                            // The configured total goes through AdUtils.multiply with factor "1"
                            // and scale 1, so both withinLimit arguments come from AdUtils.
                            String newSumPrice = AdUtils.multiply(BasisTask.getPriceEntry(1).getSumPrice(), "1", 1);
                            // When the running total fails withinLimit, slot 1 is marked triggered
                            // and the trigger time is stored; that time is what the next-day check
                            // reads.
                            if (!AdUtils.withinLimit(newSumPrice, addPrice)) {
                                Log.e("上报", "sumPriceArou:" + BasisTask.getPriceEntry(1).getSumPrice());
                                PlateMmkvUtils.set("isLoadEcpmArou", true);
                                PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                                BasisTask.uploadGjEvent("1004");
                            }
                        } else {
                            // Rule strings have the form "a-b": a is the price limit checked here
                            // and b is the count mode "1" needs. For "50-3", policyNumber is 50. A
                            // string that does not split into exactly two parts leaves -1.
                            int policyNumber = -1;
                            switch (type) {
                                case 1:
                                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getKppricenew()) && BasisTask.getPriceEntry(1).getKppricenew().split("-").length == 2) {
                                        policyNumber = Integer.parseInt(BasisTask.getPriceEntry(1).getKppricenew().split("-")[0]);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getQppricenew()) && BasisTask.getPriceEntry(1).getQppricenew().split("-").length == 2) {
                                        policyNumber = Integer.parseInt(BasisTask.getPriceEntry(1).getQppricenew().split("-")[0]);
                                    }
                                    break;
                                case 3:
                                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getCppricenew()) && BasisTask.getPriceEntry(1).getCppricenew().split("-").length == 2) {
                                        policyNumber = Integer.parseInt(BasisTask.getPriceEntry(1).getCppricenew().split("-")[0]);
                                    }
                                    break;
                                case 4:
                                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getSppricenew()) && BasisTask.getPriceEntry(1).getSppricenew().split("-").length == 2) {
                                        policyNumber = Integer.parseInt(BasisTask.getPriceEntry(1).getSppricenew().split("-")[0]);
                                    }
                                    break;
                            }

                            // getType picks the mode: "0" compares one combined count with
                            // frequency, "1" needs enough recorded requests plus a count for every
                            // rule. Any other value triggers nothing.
                            switch (BasisTask.getPriceEntry(1).getType()) {
                                case "0":
                                    // A price that fails withinLimit against the rule's limit
                                    // raises that type's counter by one; type only selects which
                                    // counter.
                                    if (policyNumber != -1 && !AdUtils.withinLimit(AdUtils.multiply(String.valueOf(policyNumber), "1", 1), price)) {
                                        switch (type) {
                                            case 1:
                                                PlateMmkvUtils.set("kppricenewArou", PlateMmkvUtils.getInt("kppricenewArou", 0) + 1);
                                                break;
                                            case 2:
                                                PlateMmkvUtils.set("qppricenewArou", PlateMmkvUtils.getInt("qppricenewArou", 0) + 1);
                                                break;
                                            case 3:
                                                PlateMmkvUtils.set("cppricenewArou", PlateMmkvUtils.getInt("cppricenewArou", 0) + 1);
                                                break;
                                            case 4:
                                                PlateMmkvUtils.set("sppricenewArou", PlateMmkvUtils.getInt("sppricenewArou", 0) + 1);
                                                break;
                                        }
                                    }
                                    // The running sums chain the four counters: with k=1, c=0,
                                    // q=2, s=1, sSum is 4, so a frequency of "4" triggers. The
                                    // test runs on every report, even when no counter changed.
                                    int kSum = PlateMmkvUtils.getInt("kppricenewArou", 0);
                                    int cSum = PlateMmkvUtils.getInt("cppricenewArou", 0) + kSum;
                                    int qSum = PlateMmkvUtils.getInt("qppricenewArou", 0) + cSum;
                                    int sSum = PlateMmkvUtils.getInt("sppricenewArou", 0) + qSum;
                                    int unifiedSum = Integer.parseInt(BasisTask.getPriceEntry(1).getFrequency());
                                    if (sSum >= unifiedSum) {
                                        PlateMmkvUtils.set("isLoadEcpmArou", true);
                                        PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                                        Log.i("上报", "Arou 门槛0");
                                        BasisTask.uploadGjEvent("1004");
                                    }
                                    break;
                                case "1":
                                    if (policyNumber != -1 && !AdUtils.withinLimit(AdUtils.multiply(String.valueOf(policyNumber), "1", 1), price)) {
                                        switch (type) {
                                            case 1:
                                                PlateMmkvUtils.set("kppricenew1Arou", PlateMmkvUtils.getInt("kppricenew1Arou", 0) + 1);
                                                break;
                                            case 2:
                                                PlateMmkvUtils.set("qppricenew1Arou", PlateMmkvUtils.getInt("qppricenew1Arou", 0) + 1);
                                                break;
                                            case 3:
                                                PlateMmkvUtils.set("cppricenew1Arou", PlateMmkvUtils.getInt("cppricenew1Arou", 0) + 1);
                                                break;
                                            case 4:
                                                PlateMmkvUtils.set("sppricenew1Arou", PlateMmkvUtils.getInt("sppricenew1Arou", 0) + 1);
                                                break;
                                        }
                                    }

                                    // firstLoadRequestSumArou comes from recordRequests, so this
                                    // mode can trigger only after that many load requests have
                                    // been recorded.
                                    int sumRequestArou = PlateMmkvUtils.getInt("firstLoadRequestSumArou", 0);
                                    if (sumRequestArou >= Integer.parseInt(BasisTask.getPriceEntry(1).getFrequency())) {
                                        // A rule that is empty or not of the form "a-b" counts as
                                        // met; otherwise its counter must reach b. For "50-3",
                                        // kppricenew1Arou must be at least 3.
                                        boolean kArou = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getKppricenew()) || BasisTask.getPriceEntry(1).getKppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("kppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getKppricenew().split("-")[1]));
                                        boolean cArou = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getCppricenew()) || BasisTask.getPriceEntry(1).getCppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("cppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getCppricenew().split("-")[1]));
                                        boolean qArou = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getQppricenew()) || BasisTask.getPriceEntry(1).getQppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("qppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getQppricenew().split("-")[1]));
                                        boolean sArou = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getSppricenew()) || BasisTask.getPriceEntry(1).getSppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("sppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getSppricenew().split("-")[1]));
                                        if (kArou && cArou && qArou && sArou) {
                                            PlateMmkvUtils.set("isLoadEcpmArou", true);
                                            PlateMmkvUtils.set("ttarou_time", System.currentTimeMillis());
                                            Log.i("上报", "Arou 门槛1");
                                            BasisTask.uploadGjEvent("1004");
                                        }
                                    }
                                    break;
                            }
                        }

                    }
                }
            }
        }

        // Slot 0 repeats the slot-1 checks as early returns, with the trigger flag tested before
        // the time window, and each trigger goes through uploadFallbackEvent instead of setting
        // the flag and uploading 1004.
        if (BasisTask.getPriceEntry(0) == null) {
            return;
        }
        if (PlateMmkvUtils.getBoolean("isLoadEcpm", false)) {
            return;
        }
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0 && System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequest") > Long.parseLong(BasisTask.getPriceEntry(0).getBid()) * 60 * 1000) {
            return;
        }
        if (PlateMmkvUtils.getInt("dvIntervalCountSum") > Integer.parseInt(BasisTask.getPriceEntry(0).getAdvInterval())) {
            return;
        }
        //渲染成功次数累加
        PlateMmkvUtils.set("dvIntervalCountSum", PlateMmkvUtils.getInt("dvIntervalCountSum") + 1);
        // Same sum-mode selection as slot 1: only a sumPrice that parses to a positive long adds
        // up prices.
        if (BasisTask.getPriceEntry(0).getSumPrice() != null && !BasisTask.getPriceEntry(0).getSumPrice().isEmpty() && Long.parseLong(BasisTask.getPriceEntry(0).getSumPrice()) > 0) {
            String sumPrice = PlateMmkvUtils.getString("sumPrice");
            Log.i("上报", "sumPrice =" + sumPrice);
            String addPrice = TextUtils.isEmpty(sumPrice) ? price : AdUtils.add(sumPrice, price, 1);
            Log.i("上报", "addPrice =" + addPrice);
            PlateMmkvUtils.set("sumPrice", addPrice);
            String newSumPrice = AdUtils.multiply(BasisTask.getPriceEntry(0).getSumPrice(), "1", 1);
            if (!AdUtils.withinLimit(newSumPrice, addPrice)) {
                Log.e("上报", "sumPrice: " + BasisTask.getPriceEntry(0).getSumPrice());
                uploadFallbackEvent();
            }
            // Returning here keeps sum mode from also running the per-type counting below.
            return;
        }
        // Same "a-b" parsing as slot 1, read from the slot-0 entry.
        int policyNumber = -1;
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getKppricenew()) && BasisTask.getPriceEntry(0).getKppricenew().split("-").length == 2) {
                    policyNumber = Integer.parseInt(BasisTask.getPriceEntry(0).getKppricenew().split("-")[0]);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getQppricenew()) && BasisTask.getPriceEntry(0).getQppricenew().split("-").length == 2) {
                    policyNumber = Integer.parseInt(BasisTask.getPriceEntry(0).getQppricenew().split("-")[0]);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getCppricenew()) && BasisTask.getPriceEntry(0).getCppricenew().split("-").length == 2) {
                    policyNumber = Integer.parseInt(BasisTask.getPriceEntry(0).getCppricenew().split("-")[0]);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getSppricenew()) && BasisTask.getPriceEntry(0).getSppricenew().split("-").length == 2) {
                    policyNumber = Integer.parseInt(BasisTask.getPriceEntry(0).getSppricenew().split("-")[0]);
                }
                break;
        }

        switch (BasisTask.getPriceEntry(0).getType()) {
            case "0":
                // Counts into the unsuffixed slot-0 keys, kept apart from the Arou counters.
                if (policyNumber != -1 && !AdUtils.withinLimit(AdUtils.multiply(String.valueOf(policyNumber), "1", 1), price)) {
                    switch (type) {
                        case 1:
                            PlateMmkvUtils.set("kppricenew", PlateMmkvUtils.getInt("kppricenew", 0) + 1);
                            break;
                        case 2:
                            PlateMmkvUtils.set("qppricenew", PlateMmkvUtils.getInt("qppricenew", 0) + 1);
                            break;
                        case 3:
                            PlateMmkvUtils.set("cppricenew", PlateMmkvUtils.getInt("cppricenew", 0) + 1);
                            break;
                        case 4:
                            PlateMmkvUtils.set("sppricenew", PlateMmkvUtils.getInt("sppricenew", 0) + 1);
                            break;
                    }
                }
                // The four counters are chained into one total; for example 2+1+0+1 = 4 meets a
                // frequency of "4". The test runs again on each later report, so a met threshold
                // calls the upload again.
                int kSum = PlateMmkvUtils.getInt("kppricenew", 0);
                int cSum = PlateMmkvUtils.getInt("cppricenew", 0) + kSum;
                int qSum = PlateMmkvUtils.getInt("qppricenew", 0) + cSum;
                int sSum = PlateMmkvUtils.getInt("sppricenew", 0) + qSum;
                int unifiedSum = Integer.parseInt(BasisTask.getPriceEntry(0).getFrequency());
                if (sSum >= unifiedSum) {
                    InstanceHolder.INSTANCE.uploadFallbackEvent();
                }
                break;
            case "1":
                if (policyNumber != -1 && !AdUtils.withinLimit(AdUtils.multiply(String.valueOf(policyNumber), "1", 1), price)) {
                    switch (type) {
                        case 1:
                            PlateMmkvUtils.set("kppricenew1", PlateMmkvUtils.getInt("kppricenew1", 0) + 1);
                            break;
                        case 2:
                            PlateMmkvUtils.set("qppricenew1", PlateMmkvUtils.getInt("qppricenew1", 0) + 1);
                            break;
                        case 3:
                            PlateMmkvUtils.set("cppricenew1", PlateMmkvUtils.getInt("cppricenew1", 0) + 1);
                            break;
                        case 4:
                            PlateMmkvUtils.set("sppricenew1", PlateMmkvUtils.getInt("sppricenew1", 0) + 1);
                            break;
                    }
                }

                // firstLoadRequestSum is counted by recordRequests; until it reaches frequency,
                // the per-rule counts are not checked.
                int sumRequest = PlateMmkvUtils.getInt("firstLoadRequestSum", 0);
                if (sumRequest >= Integer.parseInt(BasisTask.getPriceEntry(0).getFrequency())) {
                    // Empty or malformed rules count as met; for "50-3", kppricenew1 must be at
                    // least 3.
                    boolean k = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getKppricenew()) || BasisTask.getPriceEntry(0).getKppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("kppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getKppricenew().split("-")[1]));
                    boolean c = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getCppricenew()) || BasisTask.getPriceEntry(0).getCppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("cppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getCppricenew().split("-")[1]));
                    boolean q = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getQppricenew()) || BasisTask.getPriceEntry(0).getQppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("qppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getQppricenew().split("-")[1]));
                    boolean s = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getSppricenew()) || BasisTask.getPriceEntry(0).getSppricenew().split("-").length != 2 || (PlateMmkvUtils.getInt("sppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getSppricenew().split("-")[1]));
                    if (k && c && q && s) {
                        InstanceHolder.INSTANCE.uploadFallbackEvent();
                    }
                }
                break;
        }
    }

    /**
     * Counts load requests for each slot. The first call stores the current time and sets the
     * count to 1; later calls add one. That first time starts the minute window that both this
     * method and reportPrice check.
     */
    public void recordRequests() {
        Log.i("report records", "reportRecords");
        if (BasisTask.getPriceEntry(1) != null) {
            Log.i("report records", "reportRecordsArou");
            // Slot 1 tests the time window before its trigger flag; once the window has passed or
            // the slot has triggered, its count stays as it is.
            if (!(PlateMmkvUtils.getLong("firstLoadRequestArou") > 0 && System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequestArou") > Long.parseLong(BasisTask.getPriceEntry(1).getBid()) * 60 * 1000)) {
                if (!PlateMmkvUtils.getBoolean("isLoadEcpmArou", false)) {
                    if (PlateMmkvUtils.getLong("firstLoadRequestArou") > 0) {
                        PlateMmkvUtils.set("firstLoadRequestSumArou", PlateMmkvUtils.getInt("firstLoadRequestSumArou", 0) + 1);
                    } else {
                        PlateMmkvUtils.set("firstLoadRequestArou", System.currentTimeMillis());
                        PlateMmkvUtils.set("firstLoadRequestSumArou", 1);
                    }
                }
            }
        }


        // Slot 0 has no entry, so only slot 1 may have been counted.
        if (BasisTask.getPriceEntry(0) == null) {
            return;
        }
        //时间阻断
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0 && System.currentTimeMillis() - PlateMmkvUtils.getLong("firstLoadRequest") > Long.parseLong(BasisTask.getPriceEntry(0).getBid()) * 60 * 1000) {
            return;
        }
        if (PlateMmkvUtils.getBoolean("isLoadEcpm", false)) {
            return;
        }
        // A stored time above 0 marks that counting has begun; until then the next call starts the
        // window.
        if (PlateMmkvUtils.getLong("firstLoadRequest") > 0) {
            PlateMmkvUtils.set("firstLoadRequestSum", PlateMmkvUtils.getInt("firstLoadRequestSum", 0) + 1);
        } else {
            //第一次开启，记录拉取开始时间
            PlateMmkvUtils.set("firstLoadRequest", System.currentTimeMillis());
            //拉取请求总数
            PlateMmkvUtils.set("firstLoadRequestSum", 1);
        }


    }

    /**
     * Formats a millisecond timestamp as yyyy-MM-dd in the default time zone. The calendar step
     * keeps the same instant. A new SimpleDateFormat is built on each call, so no formatter is
     * shared between threads.
     */
    public final String formatDate(long ts) {
        Date date = new Date(ts);
        //通过Date日期来获取日历对象(Calendar)
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dqrq = sdf.format(calendar.getTime());
        return dqrq;
    }

    /**
     * Sets isLoadEcpmLocal, uploads event 1000 at once, then after 5000 ms on the main thread
     * uploads it again only if isLoadEcpm is still false. Binding the Handler to the main Looper
     * lets callers on other threads schedule the retry.
     */
    public final void uploadFallbackEvent() {
        PlateMmkvUtils.set("isLoadEcpmLocal", true);
        BasisTask.uploadGjEvent("1000");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLoadEcpm is read when the delayed task runs, so a flag set during those 5000
                // ms stops the second upload.
                if (!PlateMmkvUtils.getBoolean("isLoadEcpm", false)) {
                    BasisTask.uploadGjEvent("1000");
                }
            }
        }, 5000);
    }
}
