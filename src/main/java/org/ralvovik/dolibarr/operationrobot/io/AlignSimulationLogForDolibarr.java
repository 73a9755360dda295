/*
 * Renumbers a simulated event log. alignSimulationLog copies the input attribute maps, then walks
 * the events in list order and republishes each one under a fresh id "(n)activity" into the three
 * aligned collections that the getters expose. The counter and all aligned collections are
 * instance fields, so repeated calls on one object append to earlier results and keep counting.
 * Order-creation and order-line events also record which lines belong to which order, and the
 * product and warehouse of each line. An order-line event must come after the creation event for
 * its order.
 */
package org.ralvovik.dolibarr.operationrobot.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlignSimulationLogForDolibarr {

	private List<String> alignedEventList = new ArrayList<String>();
	private Map<String, List<String>> alignedActivityVSAttributeList = new HashMap<String, List<String>>();
	private Map<String, Map<String, Object>> alignedEventVSAttributeNameVSAttributeContent = new HashMap<String, Map<String, Object>>();
	private Map<String, List<String>> orderVSOrderLineList = new HashMap<String, List<String>>();
	private Map<String, String> orderLineIdVSOrderId = new HashMap<String, String>();
	private Map<String, List<String>> invoiceVSOrderList = new HashMap<String, List<String>>();
	private Map<String, List<String>> invoiceVSOrderLineList = new HashMap<String, List<String>>();
	private Map<String, List<String>> shipmentVSOrderList = new HashMap<String, List<String>>();
	private Map<String, List<String>> shipmentVSOrderLineList = new HashMap<String, List<String>>();
	private Map<String, List<String>> paymentVSInvoiceList = new HashMap<String, List<String>>();
	private Map<String, List<String>> invoiceVSPaymentList = new HashMap<String, List<String>>();
	private Map<String, List<String>> orderVSInvoiceList = new HashMap<String, List<String>>();
	private Map<String, List<String>> orderVSShipmentList = new HashMap<String, List<String>>();
	private Map<String, Map<String, String>> objectIdVSAttributeNameVSValue = new HashMap<String, Map<String, String>>();
	/**
	 * Next number for a renumbered event id; it starts at 1 and is never reset, so a second call
	 * continues from where the first stopped.
	 */
	private int globalEventIndex = 1;

	boolean parsedFlag = false;

	public List<String> getEventList() {
		return alignedEventList;
	}

	public Map<String, List<String>> getActivityVSAttributeListMap() {
		return alignedActivityVSAttributeList;
	}

	public Map<String, Map<String, Object>> getEventVSAttributeNameVSAttributeContentMap() {
		return alignedEventVSAttributeNameVSAttributeContent;
	}

	public void alignSimulationLog(List<String> eventList, Map<String, List<String>> activityVSAttributeListInput,
			Map<String, Map<String, Object>> eventVSAttributeNameVSAttributeContentInput) {

		// Copy each activity's attribute list so the aligned map never holds the caller's lists;
		// the copies are shallow, so the attribute strings themselves are shared.
		Map<String, List<String>> activityVSAttributeList = new HashMap<String, List<String>>();
		for (String activity : activityVSAttributeListInput.keySet()) {
			activityVSAttributeList.put(activity, new ArrayList<String>());
			for (String attribute : activityVSAttributeListInput.get(activity)) {
				activityVSAttributeList.get(activity).add(attribute);
			}
		}

		// copy the event attributes, cloning list-valued attributes line by line
		Map<String, Map<String, Object>> eventVSAttributeNameVSAttributeContent = new HashMap<String, Map<String, Object>>();
		for (String eventId : eventVSAttributeNameVSAttributeContentInput.keySet()) {
			eventVSAttributeNameVSAttributeContent.put(eventId, new HashMap<String, Object>());
			for (String attributeName : eventVSAttributeNameVSAttributeContentInput.get(eventId).keySet()) {
				Object attributeValue = eventVSAttributeNameVSAttributeContentInput.get(eventId).get(attributeName);
				// List-valued attributes are treated as lists of maps, and each map is copied into
				// a new HashMap while the values inside stay the caller's objects. A list element
				// that is not a Map throws ClassCastException during the loop.
				if (attributeValue instanceof List<?>) {
					List<Map<String, Object>> paymentLineList = (List<Map<String, Object>>) attributeValue;
					List<Map<String, Object>> paymentLineListClone = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> paymentLine : paymentLineList) {
						Map<String, Object> paymentLineClone = new HashMap<String, Object>();
						for (String attribute : paymentLine.keySet()) {
							paymentLineClone.put(attribute, paymentLine.get(attribute));
						}
						paymentLineListClone.add(paymentLineClone);
					}

					eventVSAttributeNameVSAttributeContent.get(eventId).put(attributeName, paymentLineListClone);
				} else {
					eventVSAttributeNameVSAttributeContent.get(eventId).put(attributeName, attributeValue);
				}
			}
		}

		for (String eventId : eventList) {
			System.out.println("eventId in align log kfgz: " + eventId);
			// Input ids have the form "(n)activity", and the part after the first ')' is the
			// activity, e.g. "(12)create_customer_order" gives "create_customer_order". An id
			// without ')' throws ArrayIndexOutOfBoundsException, and a second ')' cuts the
			// activity short.
			String activity = eventId.split("\\)")[1];
			System.out.println("activity in align log: " + activity);

			if (activity.equals("create_customer_order")) {
				System.out.println("equal to: create_customer_order");
				String orderId = (String) eventVSAttributeNameVSAttributeContent.get(eventId).get("orderId");

				// Starts an empty line list for the order; a repeated creation event with the same
				// orderId replaces it and drops the lines recorded so far.
				orderVSOrderLineList.put(orderId, new ArrayList<String>());

				System.out.println("orderId: " + orderId);

				// Post-increment, so the first event becomes "(1)create_customer_order" and the
				// counter moves to 2; the number in the input id is discarded.
				String newEventId = "(" + globalEventIndex++ + ")" + activity;

				alignedEventList.add(newEventId);
				// Re-put for every event of this activity with the same copied list, so later puts
				// leave the value unchanged.
				alignedActivityVSAttributeList.put(activity, activityVSAttributeList.get(activity));
				// The aligned event holds the copied attribute map, not the caller's, so changes
				// made through the getters do not reach the input maps.
				alignedEventVSAttributeNameVSAttributeContent.put(newEventId, eventVSAttributeNameVSAttributeContent
						.get(eventId));
			} else if (activity.equals("add_customer_order_line")) {
				System.out.println("equal to: add_customer_order_line");
				String orderId = (String) eventVSAttributeNameVSAttributeContent.get(eventId).get("orderId");
				String orderLineId = (String) eventVSAttributeNameVSAttributeContent.get(eventId).get("orderLineId");
				String productName = (String) eventVSAttributeNameVSAttributeContent.get(eventId).get("productName");
				String warehouseName = (String) eventVSAttributeNameVSAttributeContent.get(eventId).get("warehouse");
				System.out.println("eventId: " + eventId);
				System.out.println("orderId: " + orderId);
				System.out.println("orderLineId: " + orderLineId);

				// Throws NullPointerException unless a create_customer_order event for this
				// orderId was handled earlier, in this list or in an earlier call, since the map
				// persists.
				orderVSOrderLineList.get(orderId).add(orderLineId);
				// A repeated orderLineId overwrites its order and its product and warehouse
				// values, while the order's line list gains a second entry for it.
				orderLineIdVSOrderId.put(orderLineId, orderId);
				objectIdVSAttributeNameVSValue.put(orderLineId, new HashMap<String, String>());
				objectIdVSAttributeNameVSValue.get(orderLineId).put("productName", productName);
				objectIdVSAttributeNameVSValue.get(orderLineId).put("warehouse", warehouseName);

				String newEventId = "(" + globalEventIndex++ + ")" + activity;

				alignedEventList.add(newEventId);
				alignedActivityVSAttributeList.put(activity, activityVSAttributeList.get(activity));
				alignedEventVSAttributeNameVSAttributeContent.put(newEventId, eventVSAttributeNameVSAttributeContent
						.get(eventId));
			} else {
				System.out.println("else");
				String newEventId = "(" + globalEventIndex++ + ")" + activity;
				alignedEventList.add(newEventId);
				alignedActivityVSAttributeList.put(activity, activityVSAttributeList.get(activity));
				alignedEventVSAttributeNameVSAttributeContent.put(newEventId, eventVSAttributeNameVSAttributeContent
						.get(eventId));
			}
		}

		// check the correctness of mapping

		System.out.println("************order-invoice*****************");
		// Each section prints, per key, how many related ids its list holds; the sections only
		// read the maps.
		for (String orderId : orderVSInvoiceList.keySet()) {
			int invoiceListSize = orderVSInvoiceList.get(orderId).size();
			System.out.println(orderId + " corresponds to size: " + invoiceListSize);
		}

		System.out.println("************invoice-order*****************");
		for (String invoiceId : invoiceVSOrderList.keySet()) {
			int orderListSize = invoiceVSOrderList.get(invoiceId).size();
			System.out.println(invoiceId + " corresponds to size: " + orderListSize);
		}

		System.out.println("************payment-invoice*****************");
		for (String paymentId : paymentVSInvoiceList.keySet()) {
			int invoiceListSize = paymentVSInvoiceList.get(paymentId).size();
			System.out.println(paymentId + " corresponds to size: " + invoiceListSize);
		}

		System.out.println("************invoice-payment*****************");
		for (String invoiceId : invoiceVSPaymentList.keySet()) {
			int payemtnListSize = invoiceVSPaymentList.get(invoiceId).size();
			System.out.println(invoiceId + " corresponds to size: " + payemtnListSize);
		}

		System.out.println("************order-shipment*****************");
		for (String orderId : orderVSShipmentList.keySet()) {
			int shipmentListSize = orderVSShipmentList.get(orderId).size();
			System.out.println(orderId + " corresponds to size: " + shipmentListSize);
		}

		System.out.println("************shipment-order*****************");
		for (String shipmentId : shipmentVSOrderList.keySet()) {
			int orderListSize = shipmentVSOrderList.get(shipmentId).size();
			System.out.println(shipmentId + " corresponds to size: " + orderListSize);
		}

	}

}
