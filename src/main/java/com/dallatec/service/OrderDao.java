package com.dallatec.service;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.XmlParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists and queries orders. Only queryOrderItemsBy may reach the network and parse XML.
 */
public interface OrderDao {

    long countOrders(String key) throws DatabaseException;

    ArrayList<Order_item_info> queryOrderItems(Integer firstResult, Integer maxResults, String key) throws DatabaseException;

    /**
     * Unlike the other queries, it takes an untyped key and can fail on the network or on XML
     * parsing.
     */
    ArrayList<Order_item_info> queryOrderItemsBy(Object key) throws NetConnectException, DatabaseException, XmlParseException;

    boolean saveOrderItems(ArrayList<Order_item_info> orders) throws DatabaseException;

    boolean saveOrder(Order_form order) throws DatabaseException;

    boolean deleteOrders(List<String> orders) throws DatabaseException;

    Order_form findOrder(String orderKey) throws DatabaseException;

    boolean updateOrder(Order_form order) throws DatabaseException;

    Order_form findOrderByNo(String pk_presr) throws DatabaseException;
}
