/*
 * Reads an XML object-centric event log with a SAX handler and builds an XOCLog of events, objects
 * and object relations. The inner handler reacts to tag names: startElement opens a fresh log,
 * event, list, object, relation or string attribute, and endElement attaches it to whatever is
 * still open. Objects and relations are shared across events through two id-keyed maps on the
 * enclosing parser, so a later event reuses the instance registered first for an id. The current
 * log, event, object, relation and lists live in fields that both the handler and getLog read, so
 * getLog has to run after parse has finished. Timing lines for each phase are written through
 * RunningTime.
 */
package org.ralvovik.ocbc.log.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.deckfour.xes.util.XTimer;
import org.deckfour.xes.util.XsDateTimeConversion;
import org.deckfour.xes.util.XsDateTimeConversionJava7;
import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.factory.XFactory;
import org.ralvovik.ocbc.log.factory.XFactoryRegistry;
import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.XOCElement;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.log.model.impl.XOCEventImpl;
import org.ralvovik.ocbc.log.model.impl.XOCLogImpl;
import org.ralvovik.ocbc.log.model.impl.XOCORelationImpl;
import org.ralvovik.ocbc.log.model.impl.XOCObjectImpl;
import org.ralvovik.ocbc.log.newformat.plugin.XOCLogTransformVersionPlugin;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The handler is an inner class that writes straight into this instance's fields and the static
 * fields, so getLog sees whatever the most recent parse built.
 */
public class XocXmlParser extends XParser {

	/**
	 * Date parsing subroutine for reading XES log date fields according to the
	 * XES standard.
	 */
	protected XsDateTimeConversion xsDateTimeConversion = new XsDateTimeConversionJava7();
	/**
	 * Created when a log tag opens and reset to null by each new handler; every event is added to
	 * it when its event tag closes.
	 */
	private XOCLog log;

    /**
     * The event whose tag is open, or null between events; endElement reads its id to stamp birth
     * and death events on objects and relations.
     */
    public static XOCEvent event;
	
	public static XOCObjectModel objectModel;
	
	public static Pair<String,String> objectAttribute;
	/**
	 * Built when a string tag opens and stored on its owner when that tag closes.
	 */
	public static XAttribute attribute=null;
	/**
	 * Shared by an open objects element and an open references element; null between them.
	 */
	public static List<XOCObject> objectList;
	/**
	 * Collects the relations of the open relations element; null outside one.
	 */
	public static List<XOCORelation> objectRelationList;
	/**
	 * The object whose tag is open; it is set back to null on close, so later string attributes go
	 * to the relation, event or log instead.
	 */
	public static XOCObject object;
	
	/**
	 * 1-based counter of closed events, e.g. the third event to close gets 3.
	 */
	private int eventNum;
	
	public static XOCORelation objectRelation;
	
	/**
	 * One entry per object id for the whole file; the first instance registered for an id stays,
	 * unless it came only from a reference and a later objects list declares it.
	 */
	private Map<String, XOCObject> idVSObjectMapForLog = new HashMap(); 
	/**
	 * One entry per relation id for the whole file; the first relation seen with an id is the one
	 * kept.
	 */
	private Map<String, XOCORelation> idVSObjectRelationMapForLog = new HashMap(); 
	
	boolean inEventFlag = false;
	boolean inReferencesFlag = false;
	boolean inModelFlag = false;
	/**
	 * inObjectListFlag and inReferencesFlag decide which of the two registration paths a closing
	 * object tag takes.
	 */
	boolean inObjectListFlag = false;
	boolean inObjectFlag = false;
	boolean inRelationListFlag = false;
	boolean inRelationFlag = false;
	boolean inStringFlag = false;
	

	protected static final URI XES_URI = URI.create("http://www.xes-standard.org/");

	/**
	 * Used only to create the attribute literals for string elements.
	 */
	protected XFactory factory;
	
	public XocXmlParser(XFactory factory) {
		this.factory = factory;
	}
	
	public XocXmlParser() {
		// Falls back to the registry's current default factory.
		this(XFactoryRegistry.instance().currentDefault());
	}
	

	public String author() {
		return "Alex Sample";
	}

	/**
	 * Accepts by extension only, ignoring case, for example "Log.XOC"; content is not inspected.
	 */
	public boolean canParse(final File file) {
		final String filename = file.getName();
		return endsWithIgnoreCase(filename, ".xoc");
	}

	public String description() {
		return "Reads XES models from plain XML serializations";
	}

	public String name() {
		return "XES XML";
	}

	/**
	 * Finishes the parsed log: the last event's object model is rebuilt from the whole-file maps,
	 * every event gets its position-based order number, and each event id is appended to the log's
	 * event id list.
	 */
	public XOCLog getLog(){
		// Dividing by 1 keeps every duration in milliseconds.
		long ms = 1;
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		
		XOCLogTransformVersionPlugin xocLogTransformVersionPlugin = new XOCLogTransformVersionPlugin(); 
		
		
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("process log start: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		
		
		// Needs a completed parse: log and its last event must exist, or this throws. All objects
		// and relations seen in the whole file, each once, become the last event's object model; in
		// a total log they replace its own lists, which hold second instances of re-declared objects.
		XOCEvent lastEvent = log.getLastEvent();
		String eventId = lastEvent.getAttributes().get("id").toString();
		XOCObjectModel lastObjectModel = lastEvent.getObjectModel();
		// Clearing first leaves exactly the map values in the sets, with no instance from the
		// event's own lists.
		lastObjectModel.getObjectSet().clear();
		lastObjectModel.getObjectRelationSet().clear();
		
		lastObjectModel.getObjectSet().addAll(idVSObjectMapForLog.values());
		lastObjectModel.getObjectRelationSet().addAll(idVSObjectRelationMapForLog.values());
		
		lastObjectModel.setIdVSObjectMap(idVSObjectMapForLog);
		
		List<String> eventIdList = log.getEventIdList();
		// Overwrites the numbers set during parsing with index+1 in getAllEvents(), e.g. index 2
		// gives order 3.
		for(int i = 0; i < log.getAllEvents().size(); i++){
			XOCEvent event = log.getAllEvents().get(i);
			
			event.setOrderNum(i+1);
			eventId = event.getAttributes().get("id").toString();
			eventIdList.add(eventId);
		}
		
		
		
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("process log end: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~process log duration time: "+durationTime, false, "D:\\timeImportXOCLog.txt");
		
		System.out.println("finish parsing!");
		System.out.println("log.getAllEvents().size(): "+log.getAllEvents().size());
		return log;
	}
	/**
	 * Runs one SAX pass with a new handler, whose constructor resets the counters and maps first;
	 * the built log stays in the log field for getLog to read.
	 */
	public List<XOCLog> parse(final InputStream is) throws Exception{
		long ms = 1;
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("parse prepare start time: "+startTime/ms, false, "D:\\timeImportXOCLog.txt");		

		final BufferedInputStream bis = new BufferedInputStream(is);
		XocXmlHandler handler = new XocXmlHandler();
		final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// With namespace awareness off, qName holds the tag name exactly as written, which is what
		// the handler compares against.
		parserFactory.setNamespaceAware(false);
		// do not resolve external entities or DTDs
		parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Parser creation and the feature settings above can throw, and those exceptions reach the
		// caller.
		final SAXParser parser = parserFactory.newSAXParser();
		
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("parse prepare  end time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~parse prepare duration time: "+durationTime, false, "D:\\timeImportXOCLog.txt");


		RunningTime.writeTimeInformationIntoFile("parse sentence start time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");

		// Drives startElement and endElement for every tag; parse errors and runtime exceptions
		// from the handler come out of here.
		parser.parse(bis, handler);
		
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("parse sentence  end time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~parse sentence duration time: "+durationTime, false, "D:\\timeImportXOCLog.txt");


		bis.close();
		final ArrayList<XOCLog> wrapper = new ArrayList();
	    return wrapper;
	}
	
	
	
	/**
	 * Reacts only to the tags log, event, objects, references, relations, object, relation and
	 * string; any other tag is ignored in both callbacks.
	 */
	protected class XocXmlHandler extends DefaultHandler {
		protected HashSet<XExtension> extensions;
		private String key;
		private String value;
		private List<XOCElement> elementList = new ArrayList();
		/**
		 * Ids listed in the open relations element, cleared when that element opens; in a total
		 * log, a living relation whose id is missing from this set dies at the current event.
		 */
		private HashSet<String> listedRelationIds = new HashSet<String>();
		
		/**
		 * Resets parse state so a new handler starts numbering at 1 with no open log, event, lists
		 * or known objects and relations (kept in file order).
		 */
		public XocXmlHandler() {
			eventNum = 1;
			idVSObjectMapForLog = new LinkedHashMap<String, XOCObject>();
			idVSObjectRelationMapForLog = new LinkedHashMap<String, XOCORelation>();
			log = null;
			event = null;
			objectModel = null;
			objectList = null;
			objectRelationList = null;
		}
		
		
		
		/**
		 * Each recognised opening tag replaces the matching current field with a new empty
		 * instance, so nested content fills a fresh container.
		 */
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			final String tagName = qName;
			if(tagName.equals("string")){
				key = attributes.getValue("key");
				value = attributes.getValue("value");	
				// The attribute is built from the key and value XML attributes as soon as the tag
				// opens, so nested content is not read.
				attribute = factory.createAttributeLiteral(key, value, null);	
			}else if(tagName.equals("object")){
				// endElement takes the object's id from its id attribute, not from this
				// constructor argument.
				object = new XOCObjectImpl("null");
				inObjectFlag = true;
			}
			else if(tagName.equals("relation")){
				objectRelation = new XOCORelationImpl("null");
				inRelationFlag = true;
			}
			else if(tagName.equals("references")){
				objectList = new ArrayList();
				inReferencesFlag = true;
			}
			else if(tagName.equals("objects")){
				// objects and references both reset the same objectList field, so they must not be
				// nested inside each other.
				objectList = new ArrayList();
				inObjectListFlag = true;
			}
			else if(tagName.equals("relations")){
				objectRelationList = new ArrayList();
				// Clearing here limits the death check at the end of this list to ids listed in
				// this list.
				listedRelationIds.clear();
				inRelationListFlag = true;
			}
			else if(tagName.equals("event")){
				event = new XOCEventImpl();
				inEventFlag = true;
			}
			else if(tagName.equals("log")){
				log = new XOCLogImpl();
			}
		}
		
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			final String tagName = qName;
			// The owner is picked from the innermost element still open, because object, relation
			// and event are nulled when they close; a string inside an object inside an event goes
			// to the object, and strings with no open event go to the log.
			if(tagName.equals("string")){
				if(object != null){
					object.getAttributes().put(attribute.getKey(), attribute);				
				}else if(objectRelation!=null){
					objectRelation.getAttributes().put(attribute.getKey(), attribute);	
				}else if(event!=null){
					event.getAttributes().put(attribute.getKey(), attribute);	
				}else if(log!=null){
					System.out.println("add log attribute");
					log.getAttributes().put(attribute.getKey(), attribute);	
				}
				
			}else if(tagName.equals("object")){
				// The object's id string attribute must already have been read.
				String objectId = object.getAttributes().get("id").toString();
				// Every parsed instance goes into the current list, even when the map already
				// holds an instance for the same id.
				objectList.add(object);
				if(inObjectListFlag){
					// A first declaration in an objects list makes the current event the birth
					// event, e.g. an object first listed in event e3 is born at e3.
					if(!idVSObjectMapForLog.keySet().contains(objectId)){
						String currentEventId = event.getAttributes().get("id").toString();
						object.setBirthEventId(currentEventId);
						object.setDeathEventId(null);
						object.setBirthEvent(event);
						object.setDeathEvent(null);
						
						idVSObjectMapForLog.put(objectId, object);
					}else if((idVSObjectMapForLog.get(objectId).getBirthEvent()==null)){
						String currentEventId = event.getAttributes().get("id").toString();
						object.setBirthEventId(currentEventId);
						object.setDeathEventId(null);
						object.setBirthEvent(event);
						object.setDeathEvent(null);
						
						// the known object was only created from a reference; swap it for this one in all referencing events
						XOCObject fakingObject = idVSObjectMapForLog.get(objectId);
						object.getRelatedEventList().addAll(fakingObject.getRelatedEventList());
						for(XOCEvent referencedEvent : fakingObject.getRelatedEventList()){
							referencedEvent.getSimplifiedRelatedObjects().remove(fakingObject);
							referencedEvent.getRelatedObjects().remove(fakingObject);
							referencedEvent.getSimplifiedRelatedObjects().add(object);
							referencedEvent.getRelatedObjects().add(object);
						}
						
						idVSObjectMapForLog.put(objectId, object);
					}
				}
				// A references entry ties the object to the current event in both directions; a
				// new id is registered without a birth event.
				if(inReferencesFlag){
					if(!idVSObjectMapForLog.keySet().contains(objectId)){

						String currentEventId = event.getAttributes().get("id").toString();
						object.setBirthEventId(null);
						object.setDeathEventId(null);
						object.setBirthEvent(null);
						object.setDeathEvent(null);
		
						idVSObjectMapForLog.put(objectId, object);
						
						object.getRelatedEventList().add(event);
						event.getSimplifiedRelatedObjects().add(object);
						event.getRelatedObjects().add(object);
						
					}else {
						// For a known id the registered instance is linked, and the newly parsed
						// one stays only in objectList.
						XOCObject existentObject = idVSObjectMapForLog.get(objectId);
						
						existentObject.getRelatedEventList().add(event);
						event.getSimplifiedRelatedObjects().add(existentObject);
						event.getRelatedObjects().add(existentObject);
					}
				}
				
				
				object = null;
				inObjectFlag = false;
			}
			else if(tagName.equals("relation")){
				
				// Recorded before the reuse check, so a repeated relation still counts as listed
				// for the death check.
				String relationId = objectRelation.getAttributes().get("id").toString();
				listedRelationIds.add(relationId);
				
				// Relations are keyed by their id attribute; a repeated id reuses the first
				// relation and adds it to the current objectRelationList, so the first occurrence
				// fixes source, target, type and birth event.
				if(idVSObjectRelationMapForLog.containsKey(relationId)){//if it exists, reuse the known relation
					objectRelation = idVSObjectRelationMapForLog.get(relationId);
					if(!objectRelationList.contains(objectRelation))
						objectRelationList.add(objectRelation);
					
				}else{
					// A new relation needs sourceobjectid, targetobjectid and relation attributes,
					// and both object ids must already be in the map from an earlier objects or
					// references entry.
					String sourceObjectId = objectRelation.getAttributes().get("sourceobjectid").toString();
					String targetObjectId = objectRelation.getAttributes().get("targetobjectid").toString();
					String relationType = objectRelation.getAttributes().get("relation").toString();

					XOCObject sourceObject = idVSObjectMapForLog.get(sourceObjectId);
					XOCObject targetObject = idVSObjectMapForLog.get(targetObjectId);


					// The contains checks keep each link once per side, e.g. two relations from A
					// to B add B to A's id list once but both relations to A's relation list.
					if(!sourceObject.getRelatedObjectIdList().contains(targetObjectId))
						sourceObject.getRelatedObjectIdList().add(targetObjectId);
					if(!targetObject.getRelatedObjectIdList().contains(sourceObjectId))
						targetObject.getRelatedObjectIdList().add(sourceObjectId);
					if(!sourceObject.getRelatedObjectRelationList().contains(objectRelation))
						sourceObject.getRelatedObjectRelationList().add(objectRelation);
					if(!targetObject.getRelatedObjectRelationList().contains(objectRelation))
						targetObject.getRelatedObjectRelationList().add(objectRelation);

					objectRelation.setSourceObject(sourceObject);
					objectRelation.setTargetObject(targetObject);
					objectRelation.setRelationType(relationType);
					
					// The relation is born at the open event, so a relations element has to sit
					// inside an event.
					String currentEventId = event.getAttributes().get("id").toString();
					objectRelation.setBirthEventId(currentEventId);
					objectRelation.setDeathEventId(null);
					objectRelation.setBirthEvent(event);
					objectRelation.setDeathEvent(null);
					
					objectRelationList.add(objectRelation);
					idVSObjectRelationMapForLog.put(relationId, objectRelation);
				}
				objectRelation = null;
				inRelationFlag = false;
				
			}
			else if(tagName.equals("references")){
				objectList = null;
				inReferencesFlag = false;
			}
			else if(tagName.equals("objects")){
				// The log's format attribute must be read before the first list closes; without it
				// a dialog is shown and the list is dropped, and any value other than total or
				// update also drops the list.
				if(log.getAttributes().keySet().contains("format")){
					String logFormat = log.getAttributes().get("format").toString();

					if(logFormat.equals("total")){
						event.getObjectModel().setObjectSet(objectList);
						// A total list is the whole object model at this event, so a known object
						// that it leaves out dies here, as a relation does at the end of the relations list.
						Map<String, XOCObject> listedObjects = event.getObjectModel().generateIdVSObjectMap();
						for(XOCObject knownObject : idVSObjectMapForLog.values()){
							// Only objects that have a birth event and no death yet can die here,
							// so objects known only from references are left alive.
							if(knownObject.getBirthEvent() != null && knownObject.getDeathEvent() == null
									&& !listedObjects.containsKey(knownObject.getAttributes().get("id").toString())){
								knownObject.setDeathEventId(event.getAttributes().get("id").toString());
								knownObject.setDeathEvent(event);
							}
						}
					}
					else if (logFormat.equals("update")){
						// In an update log the list is stored as the event's change set, and no
						// object dies.
						event.getObjectModelUpdate().setObjectSet(objectList);
					}
					
				}else{
					JOptionPane.showMessageDialog(null, "Wrong! The log should contain the format attribute");

				}
				
				objectList = null;
				inObjectListFlag = false;

			}else if(tagName.equals("relations")){
				if(log.getAttributes().keySet().contains("format")){
					String logFormat = log.getAttributes().get("format").toString();
					if(logFormat.equals("total")){
						event.getObjectModel().setObjectRelationSet(objectRelationList);
						event.getObjectModel().updateObjectRelationSet();
						// a known living relation that the list leaves out dies here
						for(XOCORelation knownRelation : idVSObjectRelationMapForLog.values()){
							if(knownRelation.getBirthEvent() != null && knownRelation.getDeathEvent() == null
									&& !listedRelationIds.contains(knownRelation.getAttributes().get("id").toString())){
								knownRelation.setDeathEventId(event.getAttributes().get("id").toString());
								knownRelation.setDeathEvent(event);
							}
						}
					}
					else if(logFormat.equals("update")){
						// In update format the relations are stored as a change set, and no death
						// check runs.
						event.getObjectModelUpdate().setObjectRelationSet(objectRelationList);
						event.getObjectModelUpdate().updateObjectRelationSet();
					}
					
				}else{
					JOptionPane.showMessageDialog(null, "Wrong! The log should contain the format attribute");
				}
				
				
				objectRelationList = null;
				inRelationListFlag = false;
				
			}
			else if(tagName.equals("event")){
				// Events are numbered in the order their tags close, e.g. 1, 2, 3; getLog later
				// renumbers them by list position.
				event.setOrderNum(eventNum);
				
				eventNum ++;
				log.add(event);
				
				// After this, string tags outside any event are stored as log attributes.
				event = null;
				inEventFlag = false;
			}
			
		}

	}
	
	/**
	 * Times one full import: parse from a fixed file, then getLog, writing each phase duration and
	 * the total through RunningTime.
	 */
	public static void main(String[] args) throws Exception{
		XTimer timer = new XTimer();
		XocXmlParser parser = new XocXmlParser();
		
		long ms = 1;
		long startTimeTotal = System.currentTimeMillis();
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		
		RunningTime.writeTimeInformationIntoFile("************start parsing************", false, "D:\\timeImportXOCLog.txt");
		// Uses the parse(File) inherited from XParser.
		parser.parse(new File("d:\\log.xoc"));
		
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("parse log  end time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~parse log duration time: "+durationTime, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("process log start time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");

		// Has to come after parse, because it reads the log and maps that parse filled.
		XOCLog log = parser.getLog();
	
		durationTime = (System.currentTimeMillis() - startTime)/ms;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("process log  end time: "+System.currentTimeMillis()/ms, false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~process log duration time: "+durationTime, false, "D:\\timeImportXOCLog.txt");
		
		// Spans both parse and getLog.
		durationTime = (System.currentTimeMillis() - startTimeTotal)/ms;
		
		RunningTime.writeTimeInformationIntoFile("--------------log size: "+log.getAllEvents().size(), false, "D:\\timeImportXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("--------------total time: "+durationTime, false, "D:\\timeImportXOCLog.txt");

	}
}
