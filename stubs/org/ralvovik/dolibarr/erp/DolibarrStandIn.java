/*
 * Answers every request under /dolibarr in one synchronized handler. The query and, for a POST,
 * the form body are decoded into one parameter map. A GET renders a page, while a POST runs a form
 * and answers 303 with a card to load. A bad id or number, or an unknown form, becomes a 404 page.
 * Unlike the real ERP, it asks for no login.
 */
package org.ralvovik.dolibarr.erp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Dolibarr web ERP that the operation robot (org.ralvovik.dolibarr.operationrobot)
 * fills by clicking through its pages. The real ERP, a PHP application with its database, cannot
 * be installed here. This small HTTP server serves the pages that the sample click types beside it
 * (sample-click-types.xml) reach, under http://localhost:PORT/dolibarr/: a menu and a search form
 * on every page, the new customer order form, the order card with its lines, the invoice, payment
 * and shipment forms and cards, and list pages with search. It keeps in memory what the forms
 * create, with refs of its own (CO0001, FA0001, PAY0001, SH0001). Every form posts its data in
 * fields and is answered with a redirect to the card it created or changed.
 *
 * Start: DolibarrStandIn [port]; the port defaults to 81, the robot's start address
 * http://localhost:81/dolibarr/.
 */
public class DolibarrStandIn implements HttpHandler {

	public static final String[] CUSTOMERS = { "Alpha Corp", "Beta Ltd", "Gamma GmbH" };
	/** Product ref, label and unit price. */
	public static final String[][] PRODUCTS = { { "p009", "Desk lamp", "20" }, { "p010", "Office chair", "50" },
			{ "p011", "Bookshelf", "80" } };
	public static final String[] WAREHOUSES = { "Main warehouse", "North depot" };

	public static class Line {
		public final String product;
		public final int quantity;
		public final String warehouse;

		Line(String product, int quantity, String warehouse) {
			this.product = product;
			this.quantity = quantity;
			this.warehouse = warehouse;
		}
	}

	public static class Order {
		public String ref, customer, date, note;
		public final List<Line> lines = new ArrayList<Line>();
	}

	public static class Invoice {
		public String ref, date;
		public Order order;
		public boolean paid;
		public final List<Line> lines = new ArrayList<Line>();

		/**
		 * Sums quantity times unit price with no tax or discount; for example, 2 of p010 at 50
		 * plus 1 of p009 at 20 gives 120.00. The real ERP keeps totals both without and with tax.
		 */
		public double total() {
			double total = 0;
			for (Line line : lines) {
				total += line.quantity * Double.parseDouble(product(line.product)[2]);
			}
			return total;
		}
	}

	public static class Payment {
		public String ref, date, note;
		/** Invoice ref to the amount paid on it. */
		public final Map<String, Double> amounts = new LinkedHashMap<String, Double>();
	}

	public static class Shipment {
		public String ref, date;
		public Order order;
		public final List<Line> lines = new ArrayList<Line>();
	}

	private final HttpServer server;
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Invoice> invoices = new ArrayList<Invoice>();
	private final List<Payment> payments = new ArrayList<Payment>();
	private final List<Shipment> shipments = new ArrayList<Shipment>();

	public static void main(String[] args) throws IOException {
		DolibarrStandIn erp = new DolibarrStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 81);
		erp.start();
		System.out.println("Dolibarr stand-in at http://localhost:" + erp.getPort() + "/dolibarr/");
	}

	/**
	 * Port 0 takes a free port.
	 */
	public DolibarrStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/dolibarr", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized List<Order> getOrders() {
		return new ArrayList<Order>(orders);
	}

	public synchronized List<Invoice> getInvoices() {
		return new ArrayList<Invoice>(invoices);
	}

	public synchronized List<Payment> getPayments() {
		return new ArrayList<Payment>(payments);
	}

	public synchronized List<Shipment> getShipments() {
		return new ArrayList<Shipment>(shipments);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().replaceFirst("^/dolibarr/?", "");
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		readParameters(exchange.getRequestURI().getRawQuery(), parameters);
		boolean post = exchange.getRequestMethod().equals("POST");
		if (post) {
			readParameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), parameters);
		}
		String redirect = null;
		String html = null;
		try {
			if (post) {
				redirect = post(page, parameters);
			} else {
				html = get(page, parameters);
			}
		} catch (RuntimeException e) {
			// a wrong id or number: answered as a page that does not exist
			html = null;
		}
		if (redirect != null) {
			exchange.getResponseHeaders().set("Location", "/dolibarr/" + redirect);
			exchange.sendResponseHeaders(303, -1);
			exchange.close();
			return;
		}
		int status = 200;
		if (html == null) {
			status = 404;
			html = page("Not found", "<p>The page does not exist.</p>");
		}
		byte[] body = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}

	private String get(String page, Map<String, String> parameters) {
		String action = parameters.getOrDefault("action", "");
		switch (page) {
		case "":
		case "index.php":
			return page("Home", "<p>Orders: " + orders.size() + ", invoices: " + invoices.size() + ", payments: "
					+ payments.size() + ", shipments: " + shipments.size() + "</p>");
		case "list.php":
			return list(parameters.getOrDefault("type", ""), parameters.getOrDefault("search_ref", ""));
		case "commande/card.php":
			return action.equals("create") ? newOrderForm() : orderCard(find(orders, parameters.get("id")));
		case "compta/facture/card.php":
			return action.equals("create") ? newInvoiceForm(find(orders, parameters.get("originid")))
					: invoiceCard(find(invoices, parameters.get("facid")));
		case "compta/paiement.php":
			return paymentForm(find(invoices, parameters.get("facid")));
		case "compta/paiement/card.php":
			return paymentCard(find(payments, parameters.get("id")));
		case "expedition/card.php":
			return action.equals("create") ? newShipmentForm(find(orders, parameters.get("originid")))
					: shipmentCard(find(shipments, parameters.get("id")));
		default:
			return null;
		}
	}

	/**
	 * Carries out a form and returns the page to redirect to.
	 */
	private String post(String page, Map<String, String> parameters) {
		String action = parameters.getOrDefault("action", "");
		if (page.equals("commande/card.php") && action.equals("add")) {
			Order order = new Order();
			order.ref = String.format("CO%04d", orders.size() + 1);
			order.customer = CUSTOMERS[Integer.parseInt(parameters.get("socid"))];
			order.date = parameters.get("date_commande");
			order.note = parameters.get("note_public");
			orders.add(order);
			return "commande/card.php?id=" + orders.size();
		}
		if (page.equals("commande/card.php") && action.equals("addline")) {
			Order order = find(orders, parameters.get("id"));
			order.lines.add(new Line(product(parameters.get("idprod"))[0], Integer.parseInt(parameters.get("qty").trim()),
					parameters.get("entrepot_id")));
			return "commande/card.php?id=" + parameters.get("id");
		}
		if (page.equals("compta/facture/card.php") && action.equals("add")) {
			Invoice invoice = new Invoice();
			invoice.ref = String.format("FA%04d", invoices.size() + 1);
			invoice.order = find(orders, parameters.get("originid"));
			invoice.date = parameters.get("invoice_date");
			invoice.lines.addAll(invoice.order.lines);
			invoices.add(invoice);
			return "compta/facture/card.php?facid=" + invoices.size();
		}
		if (page.equals("compta/paiement.php") && action.equals("add_paiement")) {
			Payment payment = new Payment();
			payment.ref = String.format("PAY%04d", payments.size() + 1);
			payment.date = parameters.get("datepaye");
			payment.note = parameters.get("comment");
			for (int i = 0; i < invoices.size(); i++) {
				String amount = parameters.getOrDefault("amount_" + (i + 1), "").trim();
				if (!amount.isEmpty()) {
					Invoice invoice = invoices.get(i);
					payment.amounts.put(invoice.ref, Double.parseDouble(amount));
					if (parameters.containsKey("closepaidinvoices") && paid(invoice) + Double.parseDouble(amount) >= invoice.total()) {
						invoice.paid = true;
					}
				}
			}
			payments.add(payment);
			return "compta/paiement/card.php?id=" + payments.size();
		}
		if (page.equals("expedition/card.php") && action.equals("add")) {
			Shipment shipment = new Shipment();
			shipment.ref = String.format("SH%04d", shipments.size() + 1);
			shipment.order = find(orders, parameters.get("originid"));
			shipment.date = parameters.get("date_delivery");
			for (int i = 0; i < shipment.order.lines.size(); i++) {
				int quantity = Integer.parseInt(parameters.getOrDefault("qtyl" + i, "0").trim());
				if (quantity > 0) {
					shipment.lines.add(new Line(shipment.order.lines.get(i).product, quantity, parameters.get("entl" + i)));
				}
			}
			shipments.add(shipment);
			return "expedition/card.php?id=" + shipments.size();
		}
		return null;
	}

	private String newOrderForm() {
		StringBuilder body = new StringBuilder();
		body.append("<form id=\"neworder\" method=\"post\" action=\"/dolibarr/commande/card.php\">");
		body.append("<input type=\"hidden\" name=\"action\" value=\"add\">");
		body.append("<p>Customer <select id=\"socid\" name=\"socid\">");
		for (int i = 0; i < CUSTOMERS.length; i++) {
			body.append("<option value=\"").append(i).append("\">").append(escape(CUSTOMERS[i])).append("</option>");
		}
		body.append("</select></p>");
		body.append("<p>Date <input type=\"text\" id=\"date_commande\" name=\"date_commande\" value=\"\"></p>");
		body.append("<p>Note <textarea name=\"note_public\"></textarea></p>");
		body.append("<input type=\"submit\" value=\"Create draft\"></form>");
		return page("New order", body.toString());
	}

	private String orderCard(Order order) {
		int id = orders.indexOf(order) + 1;
		StringBuilder body = new StringBuilder();
		body.append("<p>Ref <span id=\"ref\">").append(order.ref).append("</span></p>");
		body.append("<p>Customer ").append(escape(order.customer)).append(", date ").append(escape(order.date))
				.append("</p><p>Note ").append(escape(order.note)).append("</p>");
		lines(body, order.lines);
		body.append("<form id=\"addline\" method=\"post\" action=\"/dolibarr/commande/card.php?id=").append(id)
				.append("\"><input type=\"hidden\" name=\"action\" value=\"addline\">");
		body.append("<input type=\"hidden\" name=\"id\" value=\"").append(id).append("\">");
		body.append("<select id=\"idprod\" name=\"idprod\">");
		for (String[] product : PRODUCTS) {
			body.append("<option value=\"").append(product[0]).append("\">").append(product[0]).append(" - ")
					.append(product[1]).append("</option>");
		}
		body.append("</select> Qty <input type=\"text\" id=\"qty\" name=\"qty\" value=\"1\"> ");
		warehouseSelect(body, "entrepot_id");
		body.append(" <input type=\"submit\" value=\"Add\"></form>");
		body.append("<p><a href=\"/dolibarr/compta/facture/card.php?action=create&amp;origin=commande&amp;originid=")
				.append(id).append("\">Create invoice</a> ");
		body.append("<a href=\"/dolibarr/expedition/card.php?action=create&amp;origin=commande&amp;originid=")
				.append(id).append("\">Create shipment</a></p>");
		return page("Customer order", body.toString());
	}

	private String newInvoiceForm(Order order) {
		StringBuilder body = new StringBuilder();
		body.append("<p>Invoice of order ").append(order.ref).append(" for ").append(escape(order.customer)).append("</p>");
		body.append("<form id=\"newinvoice\" method=\"post\" action=\"/dolibarr/compta/facture/card.php\">");
		body.append("<input type=\"hidden\" name=\"action\" value=\"add\">");
		body.append("<input type=\"hidden\" name=\"origin\" value=\"commande\">");
		body.append("<input type=\"hidden\" name=\"originid\" value=\"").append(orders.indexOf(order) + 1).append("\">");
		body.append("<p>Date <input type=\"text\" id=\"invoice_date\" name=\"invoice_date\" value=\"\"></p>");
		body.append("<input type=\"submit\" value=\"Create draft\"></form>");
		return page("New invoice", body.toString());
	}

	private String invoiceCard(Invoice invoice) {
		StringBuilder body = new StringBuilder();
		body.append("<p>Ref <span id=\"ref\">").append(invoice.ref).append("</span></p>");
		body.append("<p>Customer ").append(escape(invoice.order.customer)).append(", order ").append(invoice.order.ref)
				.append(", date ").append(escape(invoice.date)).append("</p>");
		lines(body, invoice.lines);
		body.append("<p>Total ").append(amount(invoice.total())).append(", paid ").append(amount(paid(invoice)))
				.append(", status ").append(invoice.paid ? "Paid" : "Unpaid").append("</p>");
		body.append("<p><a href=\"/dolibarr/compta/paiement.php?facid=").append(invoices.indexOf(invoice) + 1)
				.append("\">Enter payment</a></p>");
		return page("Customer invoice", body.toString());
	}

	/**
	 * The unpaid invoices of the invoice's customer, each with an amount to pay.
	 */
	private String paymentForm(Invoice invoice) {
		StringBuilder body = new StringBuilder();
		body.append("<form id=\"payform\" method=\"post\" action=\"/dolibarr/compta/paiement.php\">");
		body.append("<input type=\"hidden\" name=\"action\" value=\"add_paiement\">");
		body.append("<input type=\"hidden\" name=\"facid\" value=\"").append(invoices.indexOf(invoice) + 1).append("\">");
		body.append("<p>Date <input type=\"text\" id=\"datepaye\" name=\"datepaye\" value=\"\"></p>");
		body.append("<table class=\"noborder\"><tr><th>Invoice</th><th>Total</th><th>Remain</th><th>Amount</th></tr>");
		for (int i = 0; i < invoices.size(); i++) {
			Invoice other = invoices.get(i);
			if (!other.paid && other.order.customer.equals(invoice.order.customer)) {
				body.append("<tr><td><a href=\"/dolibarr/compta/facture/card.php?facid=").append(i + 1).append("\">")
						.append(other.ref).append("</a></td><td>").append(amount(other.total())).append("</td><td>")
						.append(amount(other.total() - paid(other))).append("</td><td><input type=\"text\" name=\"amount_")
						.append(i + 1).append("\" value=\"\"></td></tr>");
			}
		}
		body.append("</table><p>Comment <textarea name=\"comment\"></textarea></p>");
		body.append("<p><input type=\"checkbox\" id=\"closepaidinvoices\" name=\"closepaidinvoices\">");
		body.append("<label for=\"closepaidinvoices\">Close paid invoices</label></p>");
		body.append("<input type=\"submit\" value=\"Pay\"></form>");
		return page("New payment", body.toString());
	}

	private String paymentCard(Payment payment) {
		StringBuilder body = new StringBuilder();
		body.append("<p>Ref <span id=\"ref\">").append(payment.ref).append("</span></p>");
		body.append("<p>Date ").append(escape(payment.date)).append("</p><p>Comment ").append(escape(payment.note))
				.append("</p><table class=\"noborder\"><tr><th>Invoice</th><th>Amount</th></tr>");
		for (Map.Entry<String, Double> paid : payment.amounts.entrySet()) {
			body.append("<tr><td>").append(paid.getKey()).append("</td><td>").append(amount(paid.getValue()))
					.append("</td></tr>");
		}
		body.append("</table>");
		return page("Payment", body.toString());
	}

	/**
	 * The lines of the order, each with a quantity to ship and a warehouse.
	 */
	private String newShipmentForm(Order order) {
		StringBuilder body = new StringBuilder();
		body.append("<p>Shipment of order ").append(order.ref).append(" for ").append(escape(order.customer)).append("</p>");
		body.append("<form id=\"shipform\" method=\"post\" action=\"/dolibarr/expedition/card.php\">");
		body.append("<input type=\"hidden\" name=\"action\" value=\"add\">");
		body.append("<input type=\"hidden\" name=\"origin\" value=\"commande\">");
		body.append("<input type=\"hidden\" name=\"originid\" value=\"").append(orders.indexOf(order) + 1).append("\">");
		body.append("<p>Delivery date <input type=\"text\" id=\"date_delivery\" name=\"date_delivery\" value=\"\"></p>");
		body.append("<table class=\"noborder\"><tr><th>Product</th><th>Label</th><th>Ordered</th><th>Qty to ship</th>"
				+ "<th>Warehouse</th></tr>");
		for (int i = 0; i < order.lines.size(); i++) {
			Line line = order.lines.get(i);
			body.append("<tr><td>").append(line.product).append("</td><td>").append(product(line.product)[1])
					.append("</td><td>").append(line.quantity).append("</td><td><input type=\"text\" name=\"qtyl")
					.append(i).append("\" value=\"0\"></td><td>");
			warehouseSelect(body, "entl" + i);
			body.append("</td></tr>");
		}
		body.append("</table><input type=\"submit\" value=\"Create\"></form>");
		return page("New shipment", body.toString());
	}

	private String shipmentCard(Shipment shipment) {
		StringBuilder body = new StringBuilder();
		body.append("<p>Ref <span id=\"ref\">").append(shipment.ref).append("</span></p>");
		body.append("<p>Customer ").append(escape(shipment.order.customer)).append(", order ")
				.append(shipment.order.ref).append(", delivery date ").append(escape(shipment.date)).append("</p>");
		lines(body, shipment.lines);
		return page("Shipment", body.toString());
	}

	/**
	 * The objects of one type ("order", "invoice", "payment", "shipment", or all for another
	 * value) whose ref contains the searched text, each ref a link to its card.
	 */
	private String list(String type, String searchRef) {
		StringBuilder body = new StringBuilder("<table class=\"noborder\"><tr><th>Ref</th><th>Type</th><th>Customer</th></tr>");
		boolean all = !type.matches("order|invoice|payment|shipment");
		String search = searchRef.trim().toUpperCase(Locale.ROOT);
		for (int i = 0; i < orders.size(); i++) {
			if (all || type.equals("order")) {
				row(body, orders.get(i).ref, "commande/card.php?id=" + (i + 1), "Customer order", orders.get(i).customer, search);
			}
		}
		for (int i = 0; i < invoices.size(); i++) {
			if (all || type.equals("invoice")) {
				row(body, invoices.get(i).ref, "compta/facture/card.php?facid=" + (i + 1), "Customer invoice",
						invoices.get(i).order.customer, search);
			}
		}
		for (int i = 0; i < payments.size(); i++) {
			if (all || type.equals("payment")) {
				row(body, payments.get(i).ref, "compta/paiement/card.php?id=" + (i + 1), "Payment", "", search);
			}
		}
		for (int i = 0; i < shipments.size(); i++) {
			if (all || type.equals("shipment")) {
				row(body, shipments.get(i).ref, "expedition/card.php?id=" + (i + 1), "Shipment",
						shipments.get(i).order.customer, search);
			}
		}
		body.append("</table>");
		return page("List", body.toString());
	}

	private void row(StringBuilder body, String ref, String card, String type, String customer, String search) {
		if (ref.contains(search)) {
			body.append("<tr><td><a href=\"/dolibarr/").append(card).append("\">").append(ref).append("</a></td><td>")
					.append(type).append("</td><td>").append(escape(customer)).append("</td></tr>");
		}
	}

	private void lines(StringBuilder body, List<Line> lines) {
		body.append("<table class=\"noborder\"><tr><th>Product</th><th>Label</th><th>Qty</th><th>Unit price</th>"
				+ "<th>Warehouse</th></tr>");
		for (Line line : lines) {
			String[] product = product(line.product);
			body.append("<tr><td>").append(product[0]).append("</td><td>").append(product[1]).append("</td><td>")
					.append(line.quantity).append("</td><td>").append(amount(Double.parseDouble(product[2])))
					.append("</td><td>").append(escape(line.warehouse)).append("</td></tr>");
		}
		body.append("</table>");
	}

	private void warehouseSelect(StringBuilder body, String name) {
		body.append("<select name=\"").append(name).append("\">");
		for (String warehouse : WAREHOUSES) {
			body.append("<option>").append(warehouse).append("</option>");
		}
		body.append("</select>");
	}

	/**
	 * Every page has the menu and the search form on top.
	 */
	private String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + " - Dolibarr</title></head><body>"
				+ "<div id=\"id-top\"><a href=\"/dolibarr/\">Home</a> | "
				+ "<a href=\"/dolibarr/commande/card.php?action=create\">New order</a> | "
				+ "<a href=\"/dolibarr/list.php?type=order\">Orders</a> | "
				+ "<a href=\"/dolibarr/list.php?type=invoice\">Invoices</a> | "
				+ "<a href=\"/dolibarr/list.php?type=payment\">Payments</a> | "
				+ "<a href=\"/dolibarr/list.php?type=shipment\">Shipments</a>"
				+ "<form id=\"searchform\" method=\"get\" action=\"/dolibarr/list.php\">"
				+ "<input type=\"text\" id=\"search_ref\" name=\"search_ref\" value=\"\">"
				+ "<input type=\"submit\" value=\"Search\"></form></div><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private double paid(Invoice invoice) {
		double paid = 0;
		for (Payment payment : payments) {
			paid += payment.amounts.getOrDefault(invoice.ref, 0.0);
		}
		return paid;
	}

	static String[] product(String ref) {
		for (String[] product : PRODUCTS) {
			if (product[0].equals(ref)) {
				return product;
			}
		}
		throw new IllegalArgumentException("unknown product " + ref);
	}

	/**
	 * The object with that 1-based id; a missing or wrong id throws.
	 */
	private static <T> T find(List<T> objects, String id) {
		return objects.get(Integer.parseInt(id) - 1);
	}

	private static String amount(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void readParameters(String encoded, Map<String, String> parameters) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
