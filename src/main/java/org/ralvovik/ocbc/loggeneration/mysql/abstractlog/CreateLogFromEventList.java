/*
 * Builds an object-centric event log from table events, using table contents held in JTable
 * models. For each event it finds the rows the event touches through the configured table-column
 * mapping. It then creates or updates a TableObject for each of those rows and links objects by
 * foreign keys as father/child ObjectRelation records. It gathers the objects reachable along each
 * activity's class path and stores an Event with a timestamp, attributes and snapshots of all
 * current objects and relations. Objects and relations pile up across events, so each Event shows
 * the state built by all earlier ones.
 */
package org.ralvovik.ocbc.loggeneration.mysql.abstractlog;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.ralvovik.common.dialogue.DoNotShowAgainMessageBox;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.loggeneration.Event;
import org.ralvovik.ocbc.loggeneration.ObjectRelation;
import org.ralvovik.ocbc.loggeneration.TableObject;
import org.ralvovik.ocbc.loggeneration.io.OutputCSVFile;
import org.ralvovik.ocbc.loggeneration.mysql.eventlist.CreateEventList;
import org.ralvovik.ocbc.loggeneration.mysql.eventlist.TableEvent;

/*
 * 根据预处理table产生的eventlist和已创建的objectList，获取每个event 对应的一个或多个object，根据object的table
 * 获取及设置每一个object的属性和属性值， 创建事件的发生时间及发生的activity
 */
public class CreateLogFromEventList {
	/**
	 * One Event is appended per addEvent call, in the order events are processed.
	 */
	private ArrayList<Event> eventList = new ArrayList<Event>();
	/**
	 * Kept in step with objectIdList: position i of objectIdList is the id of objectList.get(i),
	 * so indexOf on the id list gives the object's index. An id is table name plus row id, e.g.
	 * table "orders" row "7" gives "orders7".
	 */
	private ArrayList<TableObject> objectList = new ArrayList<TableObject>();
	private ArrayList<String> objectIdList = new ArrayList<String>();
	/**
	 * Objects reached along the current activity's class paths; cleared at the start of each event
	 * and copied into that event by addEvent.
	 */
	private ArrayList<TableObject> referenceObjectList = new ArrayList<TableObject>();
	private ArrayList<String> referenceObjectIdList = new ArrayList<String>();

	/**
	 * Kept in step with objectRelationIdList, which is checked before each add so a relation id is
	 * stored only once.
	 */
	private ArrayList<ObjectRelation> objectRelationList = new ArrayList<ObjectRelation>();
	private ArrayList<String> objectRelationIdList = new ArrayList<String>();

	/**
	 * Table name to its class names; wherever one class is needed, the first entry is taken.
	 */
	Map<String, List<String>> tableVSClassList = new HashMap<String, List<String>>();
	/**
	 * Table name to its father tables; decides the direction of lookups in
	 * readObjectTableIdByEventId and updateObject.
	 */
	public Map<String, List<String>> tableVSFatherTables = new HashMap<String, List<String>>();
	/**
	 * Loaded from the key "tableVSChildTableVSForeignKeyList" and indexed first by father table,
	 * then by child table, giving the foreign-key columns of the child.
	 */
	Map<String, Map<String, List<String>>> tableVSTableForeignKeyList = new HashMap<String, Map<String, List<String>>>();
	public Map<String, List<String>> activityVSClasses = new HashMap<String, List<String>>();
	public Map<String, List<String>> activityVSModifiedColumns = new HashMap<String, List<String>>();
	/**
	 * Key "table-column" of an event; each value is "impactedTable-impactedColumn-impactedKey" and
	 * must split into at least three parts on "-".
	 */
	public Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
	/**
	 * Class, then event column, to the columns whose values become attributes of the Event in
	 * addEvent.
	 */
	Map<String, Map<String, List<String>>> classVSActivityColumnVSAttributesColumns = new HashMap<String, Map<String, List<String>>>();
	// 每个class表中的每个列对应的属性名，如果属性名为空，则不是标准化的属性
	public Map<String, Map<String, String>> classVSColumnVSName = new HashMap<String, Map<String, String>>();
	// 每个class中每个column的限制条件，可以为空值，等于某个值，不全为空
	public Map<String, Map<String, String>> tableClassVSColumnVSConstraint = new HashMap<String, Map<String, String>>();
	/**
	 * Class to primary-key columns; only the first is ever used, as the row-id column in every
	 * model query.
	 */
	private Map<String, List<String>> classVSPKs = new HashMap<String, List<String>>();
	/**
	 * Table to child table to the single column in the child that refers to this table's row id.
	 */
	private Map<String, Map<String, String>> tableVSObjectChainedChildTableVSFK = new HashMap<String, Map<String, String>>();
	/**
	 * Activity to referred class to a path such as "A->B->C", split on "->" and walked in
	 * extractEventsFromEventList.
	 */
	private Map<String, Map<String, String>> activityVSReferredClassVSPath = new HashMap<String, Map<String, String>>();
	/**
	 * Table to father table to this table's own foreign-key columns pointing at the father.
	 */
	private Map<String, Map<String, List<String>>> tableVSObjectChainedFatherTableVSFKs = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Table name to the JTable whose MyTableModel holds that table's rows; every data lookup goes
	 * through it, and tables missing here are skipped without a query.
	 */
	private Map<String, JTable> nameVSJtable = new HashMap<String, JTable>();
	private ConfigurationParameters configuration = new ConfigurationParameters();
	private DoNotShowAgainMessageBox messageBox = new DoNotShowAgainMessageBox();

	/**
	 * Used by addObject to find which class, if any, a row belongs to.
	 */
	private CreateEventList eventListCreater;

	// 从配置参数中读取各个映射表
	public CreateLogFromEventList(ConfigurationParameters configuration) {
		// Each map below is replaced only when the configuration holds a non-null entry under its
		// key; otherwise the empty default stays. The casts are unchecked, so a wrongly typed
		// entry fails only when its elements are read.
		this.configuration = configuration;
		eventListCreater = new CreateEventList(configuration);

		if (configuration.getNameVSObjectParameterMap().get("nameVSJtableMap") != null) {
			nameVSJtable = (Map<String, JTable>) configuration.getNameVSObjectParameterMap().get("nameVSJtableMap");
		}
		if (configuration.getNameVSMapListParameterMap().get("tableVSClassList") != null) {
			tableVSClassList = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap()
					.get("tableVSClassList");
		}
		if (configuration.getNameVSMapListParameterMap().get("tableVSFatherTables") != null) {
			tableVSFatherTables = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap()
					.get("tableVSFatherTables");
		}
		if (configuration.getNameVSMapListParameterMap().get("activityVSClasses") != null) {
			activityVSClasses = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap()
					.get("activityVSClasses");
		}
		if (configuration.getNameVSMapListParameterMap().get("tableColumnVSImpactedTableColumns") != null) {
			tableColumnVSImpactedTableColumns = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap()
					.get("tableColumnVSImpactedTableColumns");
		}

		if (configuration.getNameVSMapListParameterMap().get("classVSPrimaryKeys") != null) {
			classVSPKs = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap()
					.get("classVSPrimaryKeys");
		}
		if (configuration.getNameVSMapMapParameterMap().get("tableVSObjectChainedChildTableVSFK") != null) {
			tableVSObjectChainedChildTableVSFK = (Map<String, Map<String, String>>) configuration
					.getNameVSMapMapParameterMap().get("tableVSObjectChainedChildTableVSFK");
		}
		if (configuration.getNameVSMapMapParameterMap().get("activityVSReferredClassVSPath") != null) {
			activityVSReferredClassVSPath = (Map<String, Map<String, String>>) configuration.getNameVSMapMapParameterMap()
					.get("activityVSReferredClassVSPath");
		}
		if (configuration.getNameVSMapMapParameterMap().get("classVSColumnVSName") != null) {
			classVSColumnVSName = (Map<String, Map<String, String>>) configuration.getNameVSMapMapParameterMap()
					.get("classVSColumnVSName");
		}

		if (configuration.getNameVSMapMapParameterMap().get("tableClassVSColumnVSConstraint") != null) {
			tableClassVSColumnVSConstraint = (Map<String, Map<String, String>>) configuration
					.getNameVSMapMapParameterMap().get("tableClassVSColumnVSConstraint");
		}
		if (configuration.getNameVSMapMapListParameterMap().get("tableVSObjectChainedFatherTableVSFKs") != null) {
			tableVSObjectChainedFatherTableVSFKs = (Map<String, Map<String, List<String>>>) configuration
					.getNameVSMapMapListParameterMap().get("tableVSObjectChainedFatherTableVSFKs");
		}
		if (configuration.getNameVSMapMapListParameterMap().get("tableVSChildTableVSForeignKeyList") != null) {
			tableVSTableForeignKeyList = (Map<String, Map<String, List<String>>>) configuration
					.getNameVSMapMapListParameterMap().get("tableVSChildTableVSForeignKeyList");
		}
		if (configuration.getNameVSMapMapListParameterMap().get("classVSActivityColumnVSAttributeColumns") != null) {
			classVSActivityColumnVSAttributesColumns = (Map<String, Map<String, List<String>>>) configuration
					.getNameVSMapMapListParameterMap().get("classVSActivityColumnVSAttributeColumns");
		}
	}

	/**
	 * Returns the row ids in impactedTable affected by the event, or an empty list when the tables
	 * are unrelated or the needed table is not in nameVSJtable. Three cases: the event's own
	 * table, a child table of it, or a father table of it. Every id found is filtered through
	 * checkIfObjectSafisfyingConstraints.
	 */
	public List<String> readObjectTableIdByEventId(String schema, String impactedTable, String impactedkey,
			TableEvent event) throws SQLException {
		List<String> objectTableIdList = new ArrayList<String>();
		String eventTable = event.table;
		Integer eventId = event.id;
		String className = event.className;

		// Same table: the query returns the primary-key column for rows whose impactedkey equals
		// the event id. Only the first value is used, and an empty result makes get(0) throw.
		if (eventTable.equals(impactedTable)) {
			String rowId = classVSPKs.get(className).get(0);
			System.out.println("className in readObjectTableIdByEventId: " + className);
			System.out.println("rowId: " + rowId);
			if (nameVSJtable.containsKey(impactedTable)) {
				MyTableModel tableModel = (MyTableModel) nameVSJtable.get(impactedTable).getModel();

				List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(rowId, impactedkey,
						eventId.toString());
				String objectId = columnValueList.get(0).toString();
				if (checkIfObjectSafisfyingConstraints(schema, eventTable, objectId) == true) {
					objectTableIdList.add(objectId);
				}

			}
		} else if (tableVSFatherTables.containsKey(impactedTable)
				&& tableVSFatherTables.get(impactedTable).contains(eventTable)) {

			// Child table: the first class of the child table supplies the primary-key column.
			// Every child row whose impactedkey equals the event id is a candidate, e.g. event on
			// orders row 5 with key order_id gives each items row with order_id 5.
			List<String> childClassNameList = tableVSClassList.get(impactedTable);
			String childClassName = childClassNameList.get(0);
			String rowId = classVSPKs.get(childClassName).get(0);

			if (nameVSJtable.containsKey(impactedTable)) {
				MyTableModel tableModel = (MyTableModel) nameVSJtable.get(impactedTable).getModel();

				List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(rowId, impactedkey,
						eventId.toString());
				for (Object columnValue : columnValueList) {
					String objectId = columnValue.toString();
					if (checkIfObjectSafisfyingConstraints(schema, impactedTable, objectId) == true) {
						objectTableIdList.add(objectId);
					}
				}
			}
		} else if (tableVSFatherTables.containsKey(eventTable)
				&& tableVSFatherTables.get(eventTable).contains(impactedTable)) {
			// Father table: the query runs on the event's own table, reading its foreign-key
			// column impactedkey from the row whose primary key is the event id. That value is the
			// father's row id.
			List<String> fatherClassNameList = tableVSClassList.get(impactedTable);
			String fatherClassName = fatherClassNameList.get(0);
			String rowId = classVSPKs.get(className).get(0);

			if (nameVSJtable.containsKey(eventTable)) {
				MyTableModel tableModel = (MyTableModel) nameVSJtable.get(eventTable).getModel();

				List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(impactedkey, rowId,
						eventId.toString());
				String objectId = columnValueList.get(0).toString();
				if (checkIfObjectSafisfyingConstraints(schema, impactedTable, objectId) == true) {
					objectTableIdList.add(objectId);
				}
			}
		}

		return objectTableIdList;
	}

	/**
	 * An object is valid when sourceTable has no "table-class" key in
	 * tableClassVSColumnVSConstraint, or when all column constraints of at least one class for
	 * that table pass. sourceTable must be in tableVSClassList or the first line throws.
	 */
	public boolean checkIfObjectSafisfyingConstraints(String schema, String sourceTable, String objectId)
			throws SQLException {
		String className = tableVSClassList.get(sourceTable).get(0);
		boolean objectSatisfyingConstraintFlag = false;
		boolean existCorrespondingConstraint = false;

		// Keys are "table-class"; className is taken from each key so the primary-key column
		// matches the class being checked.
		for (String tableClassComplex : tableClassVSColumnVSConstraint.keySet()) {
			String tableName = tableClassComplex.split("-")[0];
			className = tableClassComplex.split("-")[1];
			if (tableName.equals(sourceTable)) {
				existCorrespondingConstraint = true;
				Map<String, String> columnVSConstraint = tableClassVSColumnVSConstraint.get(tableClassComplex);
				boolean satisfyingAllConstraintsOfOneClassFlag = true;
				for (String column : columnVSConstraint.keySet()) {
					String constraintValue = columnVSConstraint.get(column);
					// A blank or "null" constraint places no restriction on that column.
					if (constraintValue.equals("") || constraintValue.equals("null") == true) {
						// 不作限制
					} else {
						String rowId = classVSPKs.get(className).get(0);
						// If the table has no model, the constraint is not checked and counts as
						// met.
						if (nameVSJtable.containsKey(sourceTable)) {
							MyTableModel tableModel = (MyTableModel) nameVSJtable.get(sourceTable).getModel();

							List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(column, rowId,
									objectId);
							Object constraint = columnValueList.get(0);
							// A cell passes only if it is a non-null String that contains the
							// constraint as a substring. For example a constraint "paid" accepts
							// both "paid" and "unpaid".
							if (constraint == null || ((String) constraint).contains(constraintValue) == false) {
								satisfyingAllConstraintsOfOneClassFlag = false;
							}
						}
					}

				}

				// The first class whose constraints all pass settles the result; later keys are
				// not checked.
				if (satisfyingAllConstraintsOfOneClassFlag == true) {
					className = tableClassComplex.split("-")[1];
					objectSatisfyingConstraintFlag = true;
					break;
				}
			}
		}

		boolean objectValidFlag = true;
		if (existCorrespondingConstraint == false) {
			objectValidFlag = true;
		} else if (objectSatisfyingConstraintFlag == true) {
			objectValidFlag = true;
		} else {
			objectValidFlag = false;
		}

		return objectValidFlag;
	}

	/**
	 * Processes events in list order. For each event it clears the path references and creates or
	 * updates every affected object. It then walks the activity's class paths from the event's own
	 * object and finally stores the event. The order matters because addEvent snapshots objects
	 * and relations as they stand at that moment.
	 */
	public void extractEventsFromEventList(List<TableEvent> nakedEventList, String schema) throws Exception {
		for (TableEvent nakedEvent : nakedEventList) {
			// 第一步，根据naked event更新object list, 所有objectId的时候中都应该加上其table， 以避免不同表但rowId相同的现象
			referenceObjectList.clear();
			referenceObjectIdList.clear();

			String table = nakedEvent.table;
			String column = nakedEvent.column;
			Integer eventId = nakedEvent.id;
			String activity = nakedEvent.activity;
			String eventClass = nakedEvent.className;
			String tableColumn = table + "-" + column;
			// 2.3 获取Event相关的objectList
			for (String impactedComplex : tableColumnVSImpactedTableColumns.get(tableColumn)) {
				System.out.println("tableColumn: " + tableColumn);
				System.out.println("impactedComplex: " + impactedComplex);
				String[] tableColumnArray = impactedComplex.split("-");
				String impactedTable = tableColumnArray[0];
				String impactedColumn = tableColumnArray[1];
				String impactedkey = tableColumnArray[2];
				List<String> impactedObjectTableIdList = readObjectTableIdByEventId(schema, impactedTable, impactedkey,
						nakedEvent);

				for (String impactedObjectTableId : impactedObjectTableIdList) {
					String objectId = impactedTable + impactedObjectTableId;
					System.out.println("kfgz objectId: " + objectId);
					// An object seen before is only updated; a new one is first added, which also
					// brings in its father and child objects, then updated.
					if (objectIdList.contains(objectId)) {
						updateObject(impactedTable, objectList.get(objectIdList.indexOf(objectId)), schema,
								impactedColumn, impactedkey);
					} else {
						TableObject object = new TableObject();
						object.id = objectId;
						object.rowid = impactedObjectTableId;
						addObject(impactedTable, object, schema);
						updateObject(impactedTable, objectList.get(objectIdList.indexOf(objectId)), schema,
								impactedColumn, impactedkey);
						System.out.println("create new object: " + objectId);
					}

					TableObject object = objectList.get(objectIdList.indexOf(objectId));
				}

			}

			// 增加事件相关的数据对象，前提是这个事件是由于其对应表的对应列的改变引起的,
			// 也就是说参与到这个事件中来的是整个链的最后一个对象，上面的referenceObjectList分别扩充了每个时间的数据对象
			String eventRowId = eventId.toString();
			// The event's own object is the first in objectList whose row id equals the event id
			// and whose class equals the event class.
			TableObject eventObject = null;
			for (TableObject object : objectList) {
				if (object.rowid.equals(eventRowId) && eventClass.equals(object.className)) {
					eventObject = object;
					break;
				}
			}
			// 2.1 获取Event相关的objectList
			if (eventObject != null && activityVSReferredClassVSPath.containsKey(activity)) {
				for (String className : activityVSReferredClassVSPath.get(activity).keySet()) {
					String pathSequence = activityVSReferredClassVSPath.get(activity).get(className);
					String[] pathSet = pathSequence.split("->");
					List<String> pathList = new ArrayList<String>();
					for (int i = 0; i < pathSet.length; i++) {
						pathList.add(pathSet[i]);
					}
					List<TableObject> startObjectList = new ArrayList<TableObject>();
					List<TableObject> endObjectList = new ArrayList<TableObject>();
					startObjectList.add(eventObject);
					// 循环直至找到终节点集合
					System.out.println("pathList.size(): " + pathList.size());
					System.out.println("pathSequence: " + pathSequence);
					System.out.println("eventObject.className: " + eventObject.className);
					System.out.println("eventObject.id: " + eventObject.id);
					// A path naming one class adds only the event's own object.
					if (pathList.size() > 1) {
						for (int j = 1; j < pathList.size(); j++) {
							String endClassName = pathList.get(j);
							for (TableObject endObject : objectList) {
								String endObjectId = endObject.id;
								String endObjectClassName = endObject.className;
								String endObjectName = endObject.name;
								if (endObjectClassName.equals(endClassName)) {
									// 判断终节点和初节点集合是否存在objectRelation
									boolean existenceFlag = false;
									for (TableObject startObject : startObjectList) {
										String startObjectName = startObject.name;
										for (ObjectRelation objectRelation : objectRelationList) {
											// Relations store object names (class plus row id),
											// not ids, so names are compared here.
											if ((objectRelation.sourceObjectId.equals(startObjectName)
													&& objectRelation.targetObjectId.equals(endObjectName))
													|| (objectRelation.sourceObjectId.equals(endObjectName)
															&& objectRelation.targetObjectId.equals(startObjectName))) {
												existenceFlag = true;
												break;
											}
										}

										// Breaking on the first related start object adds each end
										// object at most once per step.
										if (existenceFlag == true) {
											endObjectList.add(endObject);
											break;
										}
									}
								}
							}
							// 更新起点集合
							startObjectList.clear();
							for (TableObject endObject : endObjectList) {
								startObjectList.add(endObject);
							}
							endObjectList.clear();
						}
					}
					referenceObjectList.addAll(startObjectList);
				}
			}
			// Stored only after all objects are updated and the references gathered, so the event
			// carries the state it caused.
			addEvent(nakedEvent, schema);
		}
	}

	/**
	 * Adds an object only if eventListCreater finds a class for its row. It then recursively adds
	 * the father objects its foreign keys point to and the child rows that point to it, recording
	 * a relation for each pair. A row with no matching class is dropped and nothing is appended.
	 */
	public void addObject(String sourceTable, TableObject object, String schema) throws Exception {
		String objectRowId = object.rowid;
		String className = eventListCreater.getObjectClassThroughCheckingConstraint(sourceTable, objectRowId, schema);
		if (className != "") { // 类不为空，返回的类即为核查通过返回的对应类
			object.className = className;
			// The name is class plus row id and is what relations use as their endpoints.
			object.name = className + objectRowId;
			object.table = sourceTable;

			// Appended before the recursion, so a father or child that points back to this object
			// finds it already present and the recursion stops instead of looping.
			objectIdList.add(object.id);
			objectList.add(object);

			// 2. 添加父表关系
			if (tableVSObjectChainedFatherTableVSFKs.keySet().contains(sourceTable)) {
				// Father links: each foreign-key column of this row gives a father row id, read
				// through the primary-key column of this object's class.
				for (String fatherTable : tableVSObjectChainedFatherTableVSFKs.get(sourceTable).keySet()) {
					for (String foreignKey : tableVSObjectChainedFatherTableVSFKs.get(sourceTable).get(fatherTable)) {
						String rowId = classVSPKs.get(className).get(0);

						if (nameVSJtable.containsKey(sourceTable)) {
							MyTableModel tableModel = (MyTableModel) nameVSJtable.get(sourceTable).getModel();

							List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(foreignKey,
									rowId, object.rowid);
							// 生成父类对象及关系
							for (Object columnValue : columnValueList) {
								String fatherObjectRowId = columnValue.toString();
								TableObject fatherObject = new TableObject();
								fatherObject.id = fatherTable + fatherObjectRowId;
								if (objectIdList.contains(fatherObject.id) == false) {
									fatherObject.rowid = fatherObjectRowId;
									addObject(fatherTable, fatherObject, schema);

								}
								// Checked again because the recursive addObject may have rejected
								// the father, in which case no relation is made.
								if (objectIdList.contains(fatherObject.id) == true) {
									fatherObject = objectList.get(objectIdList.indexOf(fatherObject.id));
									ObjectRelation objectRelation = new ObjectRelation();
									// Relation id is "fatherId-childId" and its type is
									// "FatherClass-foreignKey-ChildClass"; the father is always
									// the source.
									objectRelation.id = fatherObject.id + "-" + object.id;
									objectRelation.relationType = fatherObject.className + "-" + foreignKey + "-"
											+ object.className;
									objectRelation.sourceObjectId = fatherObject.name;
									objectRelation.targetObjectId = object.name;
									if (objectRelationIdList.contains(objectRelation.id) == false) {
										objectRelationList.add(objectRelation);
										objectRelationIdList.add(objectRelation.id);
									}
									System.out.println("create father object relations");
								}
							}
						}
					}
				}
			}

			// 3. 添加子表关系

			if (tableVSObjectChainedChildTableVSFK.containsKey(sourceTable)) {
				// Child links: the child table's rows whose foreign key equals this row id, with
				// the child's first class supplying the primary-key column.
				for (String childTable : tableVSObjectChainedChildTableVSFK.get(sourceTable).keySet()) {
					System.out.println("\n className: " + className);
					if (tableVSClassList.containsKey(childTable) && tableVSClassList.get(childTable).size() > 0) {
						List<String> childClassNameList = tableVSClassList.get(childTable);
						String childClassName = childClassNameList.get(0);

						// 只使用子表的第一个类来查询对应的实例数据
						String rowId = classVSPKs.get(childClassName).get(0);
						String foreignKey = tableVSObjectChainedChildTableVSFK.get(sourceTable).get(childTable);
						if (nameVSJtable.containsKey(childTable)) {
							MyTableModel tableModel = (MyTableModel) nameVSJtable.get(childTable).getModel();

							List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(rowId,
									foreignKey, objectRowId);
							for (Object columnValue : columnValueList) {
								String childObjectRowId = columnValue.toString();
								TableObject childObject = new TableObject();
								childObject.id = childTable + childObjectRowId;
								if (objectIdList.contains(childObject.id) == false) {
									childObject.rowid = childObjectRowId;
									addObject(childTable, childObject, schema);
								}
								// Skips a child that addObject rejected, so no relation points to
								// a missing object.
								if (objectIdList.contains(childObject.id) == false) {
									continue;
								}
								childObject = objectList.get(objectIdList.indexOf(childObject.id));
								ObjectRelation objectRelation = new ObjectRelation();
								objectRelation.id = object.id + "-" + childObject.id;
								objectRelation.relationType = object.className + "-" + foreignKey + "-"
										+ childObject.className;
								objectRelation.sourceObjectId = object.name;
								objectRelation.targetObjectId = childObject.name;
								if (objectRelationIdList.contains(objectRelation.id) == false) {
									objectRelationList.add(objectRelation);
									objectRelationIdList.add(objectRelation.id);
								}

								System.out.println("create child object relations");
							}
						}
					} else {
						// A child table with no classes yields no objects; the user is warned
						// through the dialog, which can be turned off for later calls.
						messageBox.showConfirmDialog(null, "Warn! Table " + childTable
								+ " has no classes and no corresponding objects are created" + " in the log!");
					}
				}
			}

		}

	}

	/**
	 * Sets the attribute named for modifiedColumn to the row's current value. If that column is a
	 * foreign key to a father table, it makes sure the father object and the father-to-object
	 * relation exist. The object's class must be in classVSPKs and classVSColumnVSName.
	 */
	public void updateObject(String sourceTable, TableObject object, String schema, String modifiedColumn,
			String impactedkey) throws Exception {
		// 1. 更新modified column对应的属性值
		String className = object.className;
		String rowId = classVSPKs.get(className).get(0);
		System.out.println("modifiedColumn" + modifiedColumn);
		System.out.println("impactedkey" + impactedkey);
		System.out.println("sourceTable" + sourceTable);
		if (nameVSJtable.containsKey(sourceTable)) {
			MyTableModel tableModel = (MyTableModel) nameVSJtable.get(sourceTable).getModel();
			List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(modifiedColumn, rowId,
					object.rowid);
			// A null cell gives an empty value, and a null foreign key no father object.
			String newValue = Objects.toString(columnValueList.get(0), "");
			String attributeName = classVSColumnVSName.get(className).get(modifiedColumn);
			object.attributes.put(attributeName, newValue);
			System.out.println("attributeName" + attributeName);
			System.out.println("newValue" + newValue);
			// 2. 如果修改的列是指向父表的外键，则创建父表对象及其与本对象的关系
			if (tableVSFatherTables.containsKey(sourceTable)) {
				for (String fatherTable : tableVSFatherTables.get(sourceTable)) {
					// Each listed father table needs an entry in tableVSTableForeignKeyList with
					// this table as child, or this line throws.
					List<String> fkList = tableVSTableForeignKeyList.get(fatherTable).get(sourceTable);
					boolean foreignKeyFlag = false;
					for (String fk : fkList) {
						if (fk.equals(modifiedColumn)) {
							foreignKeyFlag = true;
						}
					}
					// Checks the raw cell rather than newValue, since a null cell has already
					// become an empty string there.
					if (foreignKeyFlag == true && columnValueList.get(0) != null) {
						String fatherObjectRowId = newValue;

						TableObject fatherObject = new TableObject();
						fatherObject.id = fatherTable + fatherObjectRowId;
						if (objectIdList.contains(fatherObject.id) == false) {
							fatherObject.rowid = fatherObjectRowId;
							addObject(fatherTable, fatherObject, schema);
						}

						// The father may have been rejected by addObject; then no relation is
						// recorded.
						if (objectIdList.contains(fatherObject.id) == false) {
							continue;
						}
						fatherObject = objectList.get(objectIdList.indexOf(fatherObject.id));
						ObjectRelation objectRelation = new ObjectRelation();
						objectRelation.id = fatherObject.id + "-" + object.id;
						objectRelation.relationType = fatherObject.className + "-" + modifiedColumn + "-"
								+ object.className;
						objectRelation.sourceObjectId = fatherObject.name;
						objectRelation.targetObjectId = object.name;

						if (objectRelationIdList.contains(objectRelation.id) == false) {
							objectRelationList.add(objectRelation);
							objectRelationIdList.add(objectRelation.id);
						}
					}
				}
			}

		}
	}

	/**
	 * Creates the Event whose id is the activity name plus the event's row id. It fills in the
	 * timestamp and the configured attribute columns, then attaches the current path references
	 * and snapshots of all objects and relations.
	 */
	public void addEvent(TableEvent nakedEvent, String schema) throws ParseException, SQLException {
		String table = nakedEvent.table;
		String column = nakedEvent.column;
		String activity = nakedEvent.activity;
		String time = nakedEvent.time;
		String tableActivity = table + "-" + activity;
		String className = nakedEvent.className;
		System.out.println("table event's activity: " + activity);
		Event event = new Event();
		event.id = nakedEvent.activity + nakedEvent.id;
		event.activity = nakedEvent.activity;

		SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");

		// 没有时间时使用默认时间
		if (time == null || time.equals("null") || time.equals("")) {
			// A missing time falls back to one fixed timestamp, so every event gets one.
			time = "2019-01-01 01:00:00";
		}

		Date timestamp;
		// Length picks the format: a 19-character "yyyy-MM-dd HH:mm:ss" value uses the full
		// pattern, a 10-character "yyyy-MM-dd" value the date-only one; other text throws
		// ParseException.
		if (time.length() > 12) {
			timestamp = dateTime.parse(time);
		} else {
			timestamp = date.parse(time);
		}

		event.timestamp = timestamp;

		if (classVSActivityColumnVSAttributesColumns.containsKey(className)) {
			System.out.println("contain tableActivity");
			// When the class is configured, the event's column must also be present under it, or
			// get returns null and the loop throws.
			for (String columnName : classVSActivityColumnVSAttributesColumns.get(className).get(column)) {
				String attributeName = classVSColumnVSName.get(className).get(columnName);
				System.out.println("attributeName: " + attributeName);
				String rowId = classVSPKs.get(className).get(0);

				if (nameVSJtable.containsKey(table)) {
					MyTableModel tableModel = (MyTableModel) nameVSJtable.get(table).getModel();

					List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(columnName, rowId,
							nakedEvent.id.toString());
					// a null cell gives an empty value
					String attributeValue = Objects.toString(columnValueList.get(0), "");
					event.attributes.put(attributeName, attributeValue);

				}
			}
		}

		// References are copied in, so clearing referenceObjectList for the next event leaves this
		// event's list intact.
		event.referredObjectList.addAll(referenceObjectList);
		// 添加当前所有对象及对象关系的快照
		for (TableObject object : objectList) {
			// Each object is cloned so the snapshot holds its own TableObject instances rather
			// than the ones later updates change.
			event.currentObjectList.add((TableObject) object.clone());
		}

		// ArrayList.clone copies only the list; the ObjectRelation instances are shared with the
		// live list.
		event.currentObjectRelationList.addAll((List<ObjectRelation>) objectRelationList.clone());

		eventList.add(event);
	}

	/**
	 * Writes one CSV per table holding the full source rows of the given objects, ordered by
	 * numeric row id. The passed list is emptied while sorting, and every row id must parse as an
	 * int.
	 */
	public void outputTables(List<TableObject> objectList, String schema, String path) {
		Map<String, List<Map<String, String>>> tableVSData = new HashMap<String, List<Map<String, String>>>();
		Map<String, LinkedHashMap<String, String>> tableVSColumnIndexVSName = new LinkedHashMap<String, LinkedHashMap<String, String>>();

		// 按rowid从小到大对objectList进行排序
		List<TableObject> originalList = objectList;
		List<TableObject> rankedList = new ArrayList<TableObject>();

		// Selection sort: each pass moves the smallest remaining row id to rankedList. The strict
		// comparison keeps equal ids in their original order.
		while (originalList.size() > 0) {
			int minimumId = Integer.MAX_VALUE;
			int minimumIdIndex = 0;
			for (int i = 0; i < originalList.size(); i++) {
				int id = Integer.parseInt(originalList.get(i).rowid);
				if (id < minimumId) {
					minimumIdIndex = i;
					minimumId = id;
				}
			}
			rankedList.add(originalList.get(minimumIdIndex));
			originalList.remove(minimumIdIndex);
		}

		objectList = rankedList;
		for (TableObject object : objectList) {
			String tableName = object.table;
			String rowId = object.rowid;
			String className = object.className;
			String rowIdName = classVSPKs.get(className).get(0);

			// On a table's first object, create its row list and column header map from the
			// model's field row; a table with no model gets an error dialog and no rows.
			if (tableVSData.keySet().contains(tableName) == false) {
				tableVSData.put(tableName, new ArrayList<Map<String, String>>());
				tableVSColumnIndexVSName.put(tableName, new LinkedHashMap<String, String>());

				if (nameVSJtable.containsKey(tableName)) {
					MyTableModel tableModel = (MyTableModel) nameVSJtable.get(tableName).getModel();

					List<String> fieldList = tableModel.getFieldRow();
					for (int i = 0; i < fieldList.size(); i++) {
						String columnName = fieldList.get(i);
						tableVSColumnIndexVSName.get(tableName).put(Integer.toString(i), columnName);
					}
				} else {
					JOptionPane.showMessageDialog(null,
							"Wrong, int outputTables function, the nameVSJtable does not contains the table "
									+ tableName);
				}
			}
			if (nameVSJtable.containsKey(tableName)) {
				MyTableModel tableModel = (MyTableModel) nameVSJtable.get(tableName).getModel();

				List<String> fieldList = tableModel.getFieldRow();
				System.out.println("my tableName: " + tableName);
				for (int i = 0; i < fieldList.size(); i++) {
					String columnName = fieldList.get(i);
					tableVSColumnIndexVSName.get(tableName).put(Integer.toString(i), columnName);
					System.out.println("Integer.toString(i): " + Integer.toString(i));
					System.out.println("columnName: " + columnName);
				}

				// All rows whose primary-key column equals the object's row id are added; null
				// cells become empty strings.
				List<List<Object>> recordList = tableModel.getRecordListWithColumnConstraint(rowIdName, rowId);
				for (List<Object> record : recordList) {

					Map<String, String> row = new LinkedHashMap<String, String>();

					for (int i = 0; i < record.size(); i++) {
						if (record.get(i) == null) {
							row.put(Integer.toString(i), "");
						} else {
							row.put(Integer.toString(i), record.get(i).toString());
						}
					}

					tableVSData.get(tableName).add(row);
				}
			}
		}

		// Tables are written in HashMap order, each file named by its table under the given path.
		for (String tableName : tableVSData.keySet()) {
			OutputCSVFile.createCSVFile(tableVSData.get(tableName), tableVSColumnIndexVSName.get(tableName), path,
					tableName);
		}

	}

	/**
	 * Returns a shallow copy: the list can be changed freely, but the Event instances are shared.
	 */
	public ArrayList<Event> getEventList() {
		return (ArrayList<Event>) eventList.clone();
	}

	public ArrayList<TableObject> getObjectList() {
		return (ArrayList<TableObject>) objectList.clone();
	}

	public ArrayList<ObjectRelation> getObjectRelationList() {
		return (ArrayList<ObjectRelation>) objectRelationList.clone();
	}
}
