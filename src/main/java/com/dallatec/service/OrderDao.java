/*
 * Declares order persistence: counting and paged queries by key, single-order lookups, save,
 * update and deletion. Most methods declare database, network, socket and java.util.concurrent
 * wait exceptions together. deleteOrders declares only DatabaseException, NetConnectException and
 * SocketFailException.
 */
package com.dallatec.service;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetOrderDeletedException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Persists and queries orders. The network implementation (OrderManager) may fail on the network
 * or on XML parsing in most methods.
 */
public interface OrderDao {

    /**
     * Takes the same String key as queryOrderItems, so a count here can size the pages requested
     * there through firstResult and maxResults.
     */
    long countOrders(String key) throws DatabaseException, NetConnectException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    ArrayList<Order_item_info> queryOrderItems(Integer firstResult, Integer maxResults, String key) throws DatabaseException, NetConnectException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Unlike the other queries, it takes an untyped key.
     */
    ArrayList<Order_item_info> queryOrderItemsBy(Object key) throws NetConnectException, DatabaseException, XmlParseException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Takes loaded Order_item_info objects in a concrete ArrayList, while deleteOrders takes a
     * List of String and declares no wait exceptions.
     */
    boolean deleteOrderItems(ArrayList<Order_item_info> orders) throws DatabaseException, NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * saveOrder is the only method in this interface that declares NetOrderDeletedException.
     */
    boolean saveOrder(Order_form order) throws DatabaseException, NetConnectException, SocketFailException, NetOrderDeletedException, InterruptedException, ExecutionException, TimeoutException;

    boolean deleteOrders(List<String> orders) throws DatabaseException, NetConnectException, SocketFailException;

    /**
     * findOrder and findOrderByNo each return a single Order_form and declare the same exceptions;
     * they differ only in the String key they take.
     */
    Order_form findOrder(String orderKey) throws DatabaseException, NetConnectException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Unlike the lookups, it declares no XmlParseException.
     */
    boolean updateOrder(Order_form order) throws DatabaseException, NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    Order_form findOrderByNo(String pk_presr) throws DatabaseException, NetConnectException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException;
}
