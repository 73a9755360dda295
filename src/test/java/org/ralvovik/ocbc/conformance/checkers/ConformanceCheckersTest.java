package org.ralvovik.ocbc.conformance.checkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCElement;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.impl.AOCEdgeImpl;
import org.ralvovik.ocbc.models.impl.ActivityEdgeImpl;
import org.ralvovik.ocbc.models.impl.ActivityNodeImpl;
import org.ralvovik.ocbc.models.impl.ClassEdgeImpl;
import org.ralvovik.ocbc.models.impl.ClassNodeImpl;
import org.ralvovik.ocbc.models.impl.CrelOCEdgeImpl;
import org.ralvovik.ocbc.models.impl.CrelRTEdgeImpl;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;

/**
 * Each checker on small logs built for it, against one model: customers place orders ("places":
 * one customer per order, at most two orders per customer at any time, at least one in the end);
 * "create" refers to one or two orders and creates each order once; "pay" refers to one order
 * and pays it at most once; each created order is paid ("response", "unary_response"), and a
 * payment follows a creation for the order's customer ("precedence" correlated by "places").
 */
public class ConformanceCheckersTest {

	/**
	 * One model shared by all nested tests; a checker that changed it would make results depend on
	 * test order.
	 */
	static OCBCModelImpl model = new OCBCModelImpl("shop");
	static ClassEdge places;
	static AOCEdge createOrder, createCustomer, payOrder;
	static ActivityEdge response, unaryResponse, precedence;

	static {
		ClassNode customer = new ClassNodeImpl("customer");
		ClassNode order = new ClassNodeImpl("order");
		ActivityNode create = new ActivityNodeImpl("create");
		ActivityNode pay = new ActivityNodeImpl("pay");
		customer.setID("customer");
		order.setID("order");
		create.setID("create");
		pay.setID("pay");
		model.getAllClasses().addAll(List.of(customer, order));
		model.getAllActivities().addAll(List.of(create, pay));
		// The two "1"s bound the customers of an order (at every moment, in the end); "0..2" and
		// "1..*" bound the orders of a customer.
		places = new ClassEdgeImpl(customer, order, card("1"), card("1"), card("0..2"), card("1..*"));
		places.setEdgeName("places");
		model.getAllClassRelations().add(places);
		// Activity cardinalities "1", "1": each order is created once, at every moment and in the
		// end. Class cardinality "1..2": each create event refers to one or two orders.
		createOrder = new AOCEdgeImpl(create, order, card("1"), card("1"), card("1..2"));
		// All "*": create may refer to any number of customers, yet this relation is still a key
		// of the per-event result.
		createCustomer = new AOCEdgeImpl(create, customer, card("*"), card("*"), card("*"));
		// An order is paid at most once, and a pay event refers to exactly one order.
		payOrder = new AOCEdgeImpl(pay, order, card("0..1"), card("0..1"), card("1"));
		model.getAllAOCRelations().addAll(List.of(createOrder, createCustomer, payOrder));
		response = new ActivityEdgeImpl(create, pay, "response");
		unaryResponse = new ActivityEdgeImpl(create, pay, "unary_response");
		precedence = new ActivityEdgeImpl(pay, create, "precedence");
		model.getAllActivityRelations().addAll(List.of(response, unaryResponse, precedence));
		response.setID("response");
		unaryResponse.setID("unaryResponse");
		precedence.setID("precedence");
		// The response constraints are correlated through the order class: the pay event must
		// refer to the created order.
		for (ActivityEdge constraint : List.of(response, unaryResponse)) {
			CrelOCEdgeImpl crel = new CrelOCEdgeImpl("crel", constraint, order);
			constraint.getRelatedCrelOCRelations().add(crel);
			model.getAllCrelOCRelations().add(crel);
		}
		// Precedence is correlated through places: a pay event needs an earlier create event
		// referring to the customer of its order.
		CrelRTEdgeImpl crel = new CrelRTEdgeImpl("crel", precedence, places);
		precedence.getRelatedCrelRTRelations().add(crel);
		model.getAllCrelRTRelations().add(crel);
	}

	@Nested
	class ActivityExistence {
		@Test
		void onlyEventsOfActivitiesOutsideTheModelDeviate() throws Exception {
			ActivityExistenceChecking checker = new ActivityExistenceChecking();
			// e2 deviates because "ship" is not an activity of the model.
			checker.checking(log("e1 create o1:order o1", "e2 ship o1", "e3 pay o1"), model);
			assertEquals(List.of("e2"), ids(checker.getDeviatingEventList()));
		}
	}

	@Nested
	class ObjectExistence {
		@Test
		void objectsReferredToBeforeTheirBirthOrNeverDeclaredAreInexistent() throws Exception {
			ObjectExistenceChecking checker = new ObjectExistenceChecking();
			// o1 is born at e1, the event referring to it; o2 only at e2; o9 never
			checker.checking(log("e1 create o1:order o1 o2", "e2 create o2:order o2", "e3 pay o9"), model);
			assertEquals(Map.of("e1", List.of("o2"), "e3", List.of("o9")), idMap(checker.getEventVSInexistentObjectListMap()));
			assertEquals(List.of("e1", "e3"), ids(checker.getDeviatingEventList()));
		}
	}

	@Nested
	class ProperClasses {
		@Test
		void objectsOfClassesWithoutAnAOCRelationToTheActivityAreImproper() throws Exception {
			ProperClassesChecking checker = new ProperClassesChecking();
			// pay is related to orders only; ship is not in the model and is left alone
			checker.checking(log("e1 create c1:customer o1:order c1 o1", "e2 pay o1 c1", "e3 ship c1"), model);
			assertEquals(Map.of("e2", List.of("c1")), idMap(checker.getEventVSImproperObjectListMap()));
		}
	}

	@Nested
	class ObjectNumberPerEvent {
		@Test
		void eventsOutsideTheClassCardinalityViolateTheirAOCRelation() throws Exception {
			ObjectNumberPerEventChecking checker = new ObjectNumberPerEventChecking();
			// create refers to 1..2 orders: 1 and 2 fit, 3 and 0 do not
			checker.checking(log("e1 create o1:order o1", "e2 create o2:order o3:order o2 o3",
					"e3 create o4:order o5:order o6:order o4 o5 o6", "e4 create c1:customer c1", "e5 pay o1"), model);
			Map<AOCEdge, List<XOCEvent>> result = checker.getViolatedAOCRelationVSEventListMap();
			// Every AOC relation of the model is a key, in model order, even with no violating
			// event; payOrder maps to an empty list.
			assertEquals(List.of(createOrder, createCustomer, payOrder), new ArrayList<AOCEdge>(result.keySet()));
			// e3 refers to three orders and e4 to none, both outside "1..2"; e1 and e2 fit.
			assertEquals(List.of("e3", "e4"), ids(result.get(createOrder)));
			assertEquals(List.of(), ids(result.get(payOrder)));
		}
	}

	@Nested
	class EventNumberPerObject {
		@Test
		void countsOfEventsPerObjectAreCheckedAtEachMomentAndInTheEnd() throws Exception {
			EventNumberPerObjectChecking checker = new EventNumberPerObjectChecking();
			// o1 is paid once (at most once: fits), o2 twice; o3 is paid before it is created
			checker.checking(log("e1 create o1:order o1", "e2 pay o1", "e3 create o2:order o2", "e4 pay o2",
					"e5 pay o2", "e6 pay o3:order o3", "e7 create o3"), model);
			// At e6 o3 is paid but has no create event yet, breaking createOrder's "1" at that
			// moment. o2's second payment at e5 breaks payOrder's "0..1".
			assertEquals(List.of(createOrder, payOrder), checker.getViolatedAOCRelationList());
			assertEquals(Map.of("o2", List.of("e5")), idMap(checker.getViolatedAOCRelationVSObjectVSMomentListMap().get(payOrder)));
			// In the end o2 still has two payments, while o3 has its one creation from e7, so only
			// payOrder keeps a final violation.
			assertEquals(List.of("o2"), ids(checker.getViolatedAOCRelationVSObjectListMap().get(payOrder)));
			assertEquals(Map.of("o3", List.of("e6")), idMap(checker.getViolatedAOCRelationVSObjectVSMomentListMap().get(createOrder)));
			assertEquals(List.of(), ids(checker.getViolatedAOCRelationVSObjectListMap().get(createOrder)));
		}
	}

	@Nested
	class ObjectModelValidity {
		@Test
		void objectModelsBreakingTheAlwaysCardinalitiesOrTheClassModelDeviate() throws Exception {
			ObjectModelValidityChecking checker = new ObjectModelValidityChecking();
			// o2 lacks a customer from e2 until e3; c1 has two orders at e3 (fits), three from e4 on;
			// "likes" is no class relation
			checker.checking(log("e1 create c1:customer o1:order places:c1>o1 o1",
					"e2 create o2:order o2", "e3 create c2:customer o3:order places:c2>o2 places:c1>o3 o3",
					"e4 create o4:order places:c1>o4 o4", "e5 pay likes:c1>o1 o1"), model);
			// The deviating events are e2 (o2 has no customer), e4 (c1 has o1, o3 and o4, above
			// "0..2") and e5 (relation type "likes"). At e3 c1's two orders still fit.
			assertEquals(List.of("e2", "e4", "e5"), ids(checker.getDeviatingEventList()));
			// Positions count events from 1. o2 deviates at e2 and conforms again at e3, giving
			// [2, 3]. c1's interval from e4 is still open at the last event, giving [4].
			Map<String, List<Pair<Integer, Integer>>> intervals = idMap(checker.getDeviatingObjectVSStartAndEndPairListMap());
			assertEquals(List.of(2, 3), pair(intervals.get("o2").get(0)));
			assertEquals(List.of(4), pair(intervals.get("c1").get(0)));
			// Objects breaking the source cardinalities are orders lacking a customer. Objects
			// breaking the target cardinalities are customers with too many orders.
			assertEquals(List.of("o2"), ids(checker.getViolatedSourceClassRelationVSObjectListMap().get(places)));
			assertEquals(List.of("c1"), ids(checker.getViolatedTargetClassRelationVSObjectListMap().get(places)));
			// The relation id is the whole log item, since the log builder takes the item as the
			// id.
			assertEquals(Map.of("e5", List.of("likes:c1>o1")), idMap(checker.getEventVSDeviatingObjectRelationListMap()));
			assertEquals(List.of(List.of("relation type likes is not in the class model")),
					new ArrayList<List<String>>(checker.getDeviatingObjectRelationVSContentListMap().values()));
		}
	}

	@Nested
	class Fulfilment {
		@Test
		void theFinalObjectModelMustMeetTheEventuallyCardinalities() throws Exception {
			FulfilmentChecking checker = new FulfilmentChecking();
			// in the end: o1 and c2 have one partner each (fit), o3 two customers, o2 and c3 none
			checker.checking(log("e1 create c1:customer c2:customer c3:customer o1:order o2:order o3:order "
					+ "places:c1>o1 places:c1>o3 places:c2>o3 o1 o2 o3"), model);
			// In the end o2 has no customer and o3 has two, both against "1". c3 has no order,
			// against "1..*". c1 with two orders fits.
			assertEquals(List.of(places), checker.getViolatedClassRelationList());
			assertEquals(List.of("o2", "o3"), ids(checker.getViolatedSourceClassRelationVSObjectListMap().get(places)));
			assertEquals(List.of("c3"), ids(checker.getViolatedTargetClassRelationVSObjectListMap().get(places)));
		}
	}

	@Nested
	class BehavioralConstraints {
		@Test
		void referenceEventsWithoutTheRightCorrelatedTargetEventsViolate() throws Exception {
			BehavioralConstraintsChecking checker = new BehavioralConstraintsChecking();
			// o1 is paid once, o2 never, o3 twice; o3's customer c2 has no creation before e5
			checker.checking(log("e1 create c1:customer o1:order places:c1>o1 o1 c1", "e2 create o2:order o2",
					"e3 pay o1", "e4 create c2:customer o3:order places:c2>o3 o3", "e5 pay o3", "e6 pay o3"), model);
			Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> before = checker.getBehavioralConstraintVSEventVSPrecedenceEventListMap();
			Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> after = checker.getBehavioralConstraintVSEventVSResponseEventListMap();
			// Keys are reference events lacking the right response; values are the correlated
			// target events found. e2's o2 is never paid, breaking both constraints. e4's o3 is
			// paid at e5 and e6, which is enough for response but not for unary_response.
			assertEquals(Map.of("e2", List.of()), idMap(after.get(response)));
			assertEquals(Map.of("e2", List.of(), "e4", List.of("e5", "e6")), idMap(after.get(unaryResponse)));
			// e5 and e6 pay o3, and no create event refers to its customer c2, so both lack a
			// preceding event. e3 pays o1 after e1 referred to c1.
			assertEquals(Map.of("e5", List.of(), "e6", List.of()), idMap(before.get(precedence)));
		}
	}

	@Nested
	class Monotonicity {
		@Test
		void eventsDroppingObjectsOrRelationsOfTheObjectModelBeforeDeviate() throws Exception {
			ObjectModelsContainmentChecking checker = new ObjectModelsContainmentChecking();
			// total logs: e2 drops o2 and its relation while the log goes on; then nothing is dropped
			ObjectModelsContainmentCheckingResult result = checker.checking(log("total", new String[] {
					"e1 create c1:customer o1:order o2:order places:c1>o1 places:c1>o2 o1 o2",
					"e2 pay c1:customer o1:order places:c1>o1 o1", "e3 pay c1:customer o1:order places:c1>o1 o1" }), model);
			assertEquals(Map.of("e2", List.of("o2")), idMap(result.getEventVSMissingObjectListMap()));
			assertEquals(Map.of("e2", List.of("places:c1>o2")), idMap(result.getEventVSMissingObjectRelationListMap()));
			// Here the object model only grows (o2 joins at e2), so no event deviates.
			assertTrue(checker.checking(log("total", new String[] { "e1 create o1:order o1",
					"e2 create o1:order o2:order o2", "e3 pay o1:order o2:order o1" }), model).getDeviatingEventList().isEmpty());
		}
	}

	/**
	 * A log of the given format ("update" if none is given); each event is "id activity item...", an
	 * item being id:class (an object declared here), relation:source>target (a relation declared
	 * here) or id (an object the event refers to).
	 */
	static XOCLog log(String... events) throws Exception {
		// In the "update" format an event declares only what it adds, and earlier objects stay: c1
		// from e1 still counts at e4 in the validity test.
		return log("update", events);
	}

	static XOCLog log(String format, String[] events) throws Exception {
		// Values go into the XML unescaped, so formats, ids and names must not contain quotes, "<"
		// or "&".
		StringBuilder xml = new StringBuilder("<log><string key=\"format\" value=\"" + format + "\"/>");
		for (String event : events) {
			// Items are separated by single spaces. The first two are the event id and the
			// activity, so every event needs both.
			String[] items = event.split(" ");
			StringBuilder objects = new StringBuilder();
			StringBuilder relations = new StringBuilder();
			StringBuilder references = new StringBuilder();
			for (int i = 2; i < items.length; i++) {
				// "places:c1>o1" splits into three parts (a relation), "o1:order" into two (a
				// declared object) and "o1" into one (a reference). Ids must therefore contain
				// neither ":" nor ">".
				String[] parts = items[i].split("[:>]");
				if (parts.length == 3) {
					relations.append(element("relation", "id", items[i], "relation", parts[0], "sourceobjectid", parts[1], "targetobjectid", parts[2]));
				} else if (parts.length == 2) {
					objects.append(element("object", "id", parts[0], "class", parts[1]));
				} else {
					references.append(element("object", "id", items[i]));
				}
			}
			// Events are written in the given order. Declared objects and relations go into the
			// event's model; references go apart from it.
			xml.append("<event>").append(strings("id", items[0], "activity", items[1])).append("<model><objects>").append(objects)
					.append("</objects><relations>").append(relations).append("</relations></model><references>")
					.append(references).append("</references></event>");
		}
		XocXmlParser parser = new XocXmlParser();
		parser.parse(new ByteArrayInputStream(xml.append("</log>").toString().getBytes(StandardCharsets.UTF_8)));
		return parser.getLog();
	}

	static String element(String tag, String... keysAndValues) {
		return "<" + tag + ">" + strings(keysAndValues) + "</" + tag + ">";
	}

	static String strings(String... keysAndValues) {
		StringBuilder xml = new StringBuilder();
		// Keys and values alternate, so an odd count throws an index out of bounds exception.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			xml.append("<string key=\"").append(keysAndValues[i]).append("\" value=\"").append(keysAndValues[i + 1]).append("\"/>");
		}
		return xml.toString();
	}

	static Cardinality card(String text) {
		return new Cardinality(text);
	}

	static List<String> ids(Collection<? extends XOCElement> elements) {
		List<String> ids = new ArrayList<String>();
		for (XOCElement element : elements) {
			ids.add(ObjectModelTimeline.id(element));
		}
		return ids;
	}

	/**
	 * the map keyed by the elements' ids, with lists of elements turned into their ids
	 */
	@SuppressWarnings("unchecked")
	static <V> Map<String, V> idMap(Map<? extends XOCElement, ?> map) {
		// A linked map, so ids keep the source map's iteration order.
		Map<String, V> idMap = new LinkedHashMap<String, V>();
		for (Map.Entry<? extends XOCElement, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			// Only non-empty lists of log elements become id lists. Empty lists stay equal to
			// List.of(), and other values are kept as they are. Keys with the same id overwrite
			// each other.
			if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof XOCElement) {
				value = ids((List<XOCElement>) value);
			}
			idMap.put(ObjectModelTimeline.id(entry.getKey()), (V) value);
		}
		return idMap;
	}

	/**
	 * an interval as [start] (still open at the last event) or [start, end]
	 */
	static List<Integer> pair(Pair<Integer, Integer> interval) {
		return interval.getSecond() == null ? List.of(interval.getFirst()) : List.of(interval.getFirst(), interval.getSecond());
	}
}
