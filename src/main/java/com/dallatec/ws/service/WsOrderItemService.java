/*
 * Inherits all operations; keys are prefixed "Ws_order_item_info_".
 */
package com.dallatec.ws.service;

import com.dallatec.ws.result.bean.Ws_order_item_info;

public class WsOrderItemService extends BaseWsService<Ws_order_item_info> {

}
