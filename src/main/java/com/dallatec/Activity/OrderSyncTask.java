/*
 * Parses an order-sync XML reply with the activity's parser. On a success result code it stores a
 * capped batch of the received patients and orders, then reloads and redraws the order list. The
 * cap keeps the local list at 1000 orders at most and a single batch at 200 at most. Counts of
 * received, changed and matched entries go to the activity's setters. Message 1 to the handler
 * ends a normal pass, and 605 reports any exception.
 */
package com.dallatec.Activity;

import com.dallatec.bean.OrderInfo;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.bean.PatInfo;

import java.util.ArrayList;
import java.util.List;

final class OrderSyncTask implements Runnable {
    final AEcgOrderActivity activity;
    private String requestXml;
    private boolean cancelled;

    public OrderSyncTask(AEcgOrderActivity activity, String xmlstring) {
        this.activity = activity;
        cancelled = false;
        requestXml = xmlstring;
    }

    public void run() {
        // A null parser handler, or a result code other than success, skips all storing and sends
        // no message.
        boolean result = true;
        if (!cancelled) {
            try {
                activity.parser.parse(requestXml);
                if (activity.parser.getHandler() != null) {
                    result = activity.parser.getHandler().getResultCode().equalsIgnoreCase("success");
                    try {
                        if (result) {
                            // A null list, or one already at 1000 orders, sends 1 without saving
                            // anything.
                            if (activity.orderList == null || activity.orderList.size() >= 1000) {
                                activity.handler.sendEmptyMessage(1);
                            } else {
                                int left = 1000 - activity.orderList.size();
                                // With 950 stored orders, left is 50 and cnt is 50. With 300
                                // stored, left is 700 and cnt is capped at 200.
                                int cnt = left > 200 ? 200 : left;
                                int repeatCnt = 0;
                                int updateCnt = 0;
                                int freshCnt = 0;
                                List<PatInfo> tmpPatIfs = new ArrayList<>();
                                List<OrderInfo> tmpOrderIfs = new ArrayList<>();
                                List<OrderItemInfo> items = activity.parser.getHandler().getRequests();
                                if (items != null) {
                                    if (items.size() > 0) {
                                        // Walks the received items from the end and takes the last
                                        // cnt of them. For example, 500 items with cnt 200 take
                                        // indices 499 down to 300.
                                        for (int i = items.size() - 1; i >= 0; i--) {
                                            if (updateCnt < cnt) {
                                                OrderItemInfo tmpInfo = items.get(i);
                                                // Linear search of the local list by order UUID. A
                                                // match always adds to freshCnt, and adds to
                                                // repeatCnt only when the two toString() forms
                                                // differ.
                                                for (int j = 0, size = activity.orderList.size(); j < size; j++) {
                                                    OrderItemInfo orderInfo = activity.orderList.get(j);
                                                    if (orderInfo.getOrderUUID().equals(tmpInfo.getOrderUUID())) {
                                                        repeatCnt = orderInfo.toString().equals(tmpInfo.toString()) ? repeatCnt : (repeatCnt + 1);
                                                        freshCnt++;
                                                        break;
                                                    }
                                                }
                                                // updateCnt counts every item taken, matched or new,
                                                // and is what setReceivedCount receives.
                                                updateCnt++;
                                                // Takes the patient and exam report at the same
                                                // index i, so the parser's request, patient and
                                                // report lists must line up entry for entry.
                                                tmpPatIfs.add(activity.parser.getHandler().getPatients().get(i));
                                                tmpOrderIfs.add(activity.parser.getHandler().getExamReports().get(i));
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                                List<PatInfo> ptTempItems = new ArrayList<>();
                                List<OrderInfo> ptTempOrderItems = new ArrayList<>();
                                // Reversing restores the parser's original order, because the loop
                                // above collected entries from the end.
                                for (int i = tmpPatIfs.size() - 1; i >= 0; i--) {
                                    ptTempItems.add(tmpPatIfs.get(i));
                                }
                                for (int i = tmpOrderIfs.size() - 1; i >= 0; i--) {
                                    ptTempOrderItems.add(tmpOrderIfs.get(i));
                                }
                                activity.setReceivedCount(updateCnt);
                                activity.patientDao.savePatients(ptTempItems);
                                activity.orderDao.saveOrders(ptTempOrderItems);
                                // repeatCnt, the matches whose content changed, goes to
                                // setUpdatedCount. freshCnt, all matches, goes to setMatchedCount.
                                activity.setUpdatedCount(repeatCnt);
                                activity.setMatchedCount(freshCnt);
                                // The stored orders are re-queried after saving, so the list shows
                                // the merged result rather than the old in-memory list.
                                activity.orderList = activity.queryOrders(0, 0);
                                activity.reloadAutoComplete();
                                activity.refreshOrderList(activity.orderList);
                                activity.handler.sendEmptyMessage(1);
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while selecting, saving or reloading sends 605.
                        ex.printStackTrace();
                        activity.handler.sendEmptyMessage(605);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.handler.sendEmptyMessage(605);
            }
        }
    }
}
