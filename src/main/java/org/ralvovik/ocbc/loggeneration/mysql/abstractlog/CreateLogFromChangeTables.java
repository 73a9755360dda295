/*
 * Builds object-centric event log data from a MySQL database. connect() must run first to open
 * conn. extractInitialRootObjectsFromOneTable then loads starting objects from plain tables.
 * extractEventsFromChangeTable walks a change-header table and its change-position table, turning
 * each header row into an Event with an activity label, the objects it refers to, and snapshots of
 * every object and relation known so far. Objects accumulate across all calls in the parallel
 * lists objectList and objectIdList, keyed by a class-prefixed id. Relations come from foreign-key
 * columns, so parent objects must be loaded before the children's changes are walked.
 */
package org.ralvovik.ocbc.loggeneration.mysql.abstractlog;

import com.mysql.jdbc.Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.Event;
import org.ralvovik.ocbc.loggeneration.ObjectRelation;
import org.ralvovik.ocbc.loggeneration.TableObject;

public class CreateLogFromChangeTables {
	//table object和 event 的内容
	protected Connection conn = null;
	// the key column of the tables' rows, read for the father of a changed row
	protected String keyColumn = "rowid";
	/**
	 * One event is appended per header row, in the order the query returns them.
	 */
	private ArrayList<Event> eventList = new ArrayList<Event>();
	private ArrayList<TableObject> objectList = new ArrayList<TableObject>();
	/**
	 * Kept parallel to objectList: entry i here is the id of object i, which is how an existing
	 * object is found again by indexOf.
	 */
	private ArrayList<String> objectIdList = new ArrayList<String>();
	/**
	 * Holds the objects referred to by the change number being walked; it is cleared at each
	 * header row.
	 */
	private ArrayList<TableObject> referenceObjectList = new ArrayList<TableObject>();
	private ArrayList<String> referenceObjectIdList = new ArrayList<String>();
	/**
	 * Never cleared, so each event's relation snapshot includes every relation found in earlier
	 * changes too.
	 */
	private ArrayList<ObjectRelation> objectRelationList = new ArrayList<ObjectRelation>();
	
	//创建 日志所需变量的数据结构
	public Map<String,String> tableVSClass = new HashMap<String,String>();
	//父表->子表 对应
	public Map<String,List<String>> tableVSDependentTables = new HashMap<String,List<String>>();
	//所有子表里，引用的父表 的外键关系的列表
	public Map<String,List<String>> tableVSForeignKey = new HashMap<String,List<String>>();
	
	//一个事件 存储 对应的多种object classes
	public Map<String,List<String>> activityVSClasses = new HashMap<String,List<String>>();
	//一个事件  对应的 表里面 字段
	public Map<String,List<String>> activityVSModifiedColumns= new HashMap<String,List<String>>();

	/**
	 * A null argument keeps the empty default map. A non-null map is kept by reference, so the
	 * caller's later changes to it are seen here.
	 */
	public CreateLogFromChangeTables(Map<String, String> tableVSClass,
			Map<String, List<String>> tableVSDependentTables,
			Map<String, List<String>> tableVSForeignKey,
			Map<String, List<String>> activityVSClasses,
			Map<String, List<String>> activityVSModifiedColumns) {
		if(tableVSClass!=null){
			this.tableVSClass = tableVSClass;	
		}
		
		if(tableVSDependentTables!=null){
			this.tableVSDependentTables = tableVSDependentTables;
		}
		
		if(tableVSForeignKey!=null){
			this.tableVSForeignKey = tableVSForeignKey;
		}
		if(activityVSClasses!=null){
			this.activityVSClasses=activityVSClasses;	
		}
		
		if(activityVSModifiedColumns!=null){
			this.activityVSModifiedColumns = activityVSModifiedColumns;
		}
				
	}

	/**
	 * Creating the Driver registers it with DriverManager. On failure the exception is printed,
	 * not thrown, and conn stays null.
	 */
	public void connect() throws Exception {
		String url = "jdbc:mysql://localhost:3306/erp?user=root&password=your_password&useUnicode=true&characterEncoding=UTF8";
		try {
			new Driver();
			conn = DriverManager.getConnection(url);
			System.out.println("成功加载MySQL驱动程序");

		} catch (java.sql.SQLException e) {
			System.out.println("MySQL操作错误");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a successful connect(); with conn still null this throws NullPointerException.
	 */
	public void close() throws Exception {
		conn.close();

	}

	// initialization

	public void extractInitialRootObjectsFromOneTable(String schema, String objectTable,
			String idColumn, List<String> attributeColumns, String className,List<Integer> idList)
			throws SQLException {
		// get objects
		String inquiredColumns = idColumn;
		// The id column comes first, then the attributes in list order, e.g. rowid with [name,
		// city] selects "rowid,name,city".
		for (String attributeColumn : attributeColumns) {
			inquiredColumns += ("," + attributeColumn);
		}

		String sql="";
		if(idList!=null&&idList.size()!=0){
			// Ids are joined into an IN list on the id column, e.g. [3,7] gives "where rowid IN(3,7)";
			// a null or empty list selects every row.
			sql = "SELECT " + inquiredColumns + " FROM "+schema+"."+objectTable+" where "+idColumn+" IN("+idList.get(0);
			for (int i=1;i<idList.size();i++) {
				sql+=","+idList.get(i);
			}
			sql+=")";			
		}else{
			sql = "SELECT " + inquiredColumns + " FROM "+schema+"."+objectTable;
		}
		 

		Statement stmtObjects = conn.createStatement();
		ResultSet objectResult = stmtObjects.executeQuery(sql);
		while (objectResult.next()) {
			TableObject object = new TableObject();
			// set values
			object.key = objectTable + objectResult.getString(1);//获取到这个表的 这个对象的主键
			// The id prefix comes from tableVSClass, not from className. Table orders mapped to
			// Order, with row id 5, gives key "orders5" and id "Order5". A table missing from the
			// map gives the prefix "null".
			object.id = tableVSClass.get(objectTable)+ objectResult.getString(1);//把表映射成类，再加上属性对象的id 就是这个对象的全局唯一标识
			object.className =className;
			// the log writer uses name as the object's id
			object.name = object.id;
			for (String attributeColumn : attributeColumns) {
				// Result column 1 is the id, so attribute i is read at i+2. indexOf returns the
				// first match, so a repeated attribute name always reads its first position.
				String attributeValue = objectResult.getString(attributeColumns.indexOf(attributeColumn)+2);
				object.attributes.put(attributeColumn, attributeValue);
			}
			// Appended without a duplicate check, so loading the same row twice yields two entries
			// with one id.
			objectIdList.add(object.id);
			objectList.add(object);
		}

	}

	//对于一个表 更新或插入或删除其中某一行的 或者这张表的某个列属性的 事件 会触发这个事件的执行。
	public void extractEventsFromChangeTable(String schema, String cdhdrTable,
			String cdposTable) throws SQLException, ParseException {
		// locate the change number
		//CDHDR表中是修改的日志头 ：修改事务标识（CHANGENR），修改人（USERNAME），修改日期也时间（UDATE/UTIME），修改表名（TABNAME），修改对象的主键（OBJECTCLAS/OBJECTID）
		//CDPOS表中是 修改日志的变更表字段的指针：修改事务标识（CHANGENR），被改表名（TABNAME），被改对象的主键（TABKEY），被该字段（FNAME），修改类型（CHNGIND[U/I/D->修改/插入/删除]），被改值（VALUE_NEW）
		String sql = "SELECT * FROM " + schema+"."+cdhdrTable;
		// Header columns are read by position: 5 is the change number, 6 the resource, and 7 and 8
		// the date and time, joined with a space.
		Statement stmtChanges = conn.createStatement();
		ResultSet changesResult = stmtChanges.executeQuery(sql);
		while (changesResult.next()) {
			ArrayList<String> modifiedTableColumns = new ArrayList<String>();
			
			//获取到 修改事务标识
			String changeNumber = changesResult.getString(5);
			String resource = changesResult.getString(6);
			String strTimestamp = changesResult.getString(7) + " "
					+ changesResult.getString(8);
			//清空 之前遍历 事务时存在的 referenceObjectList
			referenceObjectList.clear();
			referenceObjectIdList.clear();
		
			
			System.out.println(changesResult.getString(1)+"\t"+changesResult.getString(5)+"\t"+strTimestamp);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A value not in yyyy-MM-dd HH:mm:ss form throws ParseException and stops the walk;
			// events already added stay in eventList.
			Date timestamp = sdf.parse(strTimestamp);
			System.out.println(timestamp);

			//在所有的修改日志指针表中找这一个修改操作事务的所有修改log
			sql = "SELECT * FROM "+ schema+"."+cdposTable+ " where changenr = ?";
			// The first pass over the change positions only collects "table-field" pairs, e.g.
			// table orders and field status give "orders-status".
			PreparedStatement stmtEventsForActivity = conn.prepareStatement(sql);
			stmtEventsForActivity.setString(1, changeNumber);
			ResultSet eventsResultForActivity = stmtEventsForActivity.executeQuery();
		
			while (eventsResultForActivity.next()){
				String tableName=eventsResultForActivity.getString(6);
				String fieldName = eventsResultForActivity.getString(8);
				modifiedTableColumns.add(tableName+"-"+fieldName);
			}
			String activity="unknown";
			
			// The first activity whose every required pair appears in this change wins. HashMap
			// order decides which one when several match, an activity with an empty list matches
			// any change, and no match leaves "unknown".
			for(String tempActivity:activityVSModifiedColumns.keySet()){
				activity=tempActivity;
				checkEachActivity:{
				for(String temp:activityVSModifiedColumns.get(activity)){
					if(!modifiedTableColumns.contains(temp)){
						activity="unknown";
						break checkEachActivity;
					}
				}
				}
				if(activity!="unknown"){
					break;
				}
			}
	
			// add objects
			sql = "SELECT * FROM "+ schema+"."+cdposTable+ " where changenr = ?";
			// A second query over the same positions does the object work, now that the activity
			// is known.
			PreparedStatement stmtEvents = conn.prepareStatement(sql);
			stmtEvents.setString(1, changeNumber);
			ResultSet eventsResult = stmtEvents.executeQuery();
			while (eventsResult.next()) {//遍历变更日志的指针具体修改各个表格内容
				// add object
				// use the modified table/tablekey as the object
				
				String modifiedTableName = eventsResult.getString(6);
				// Position columns by index: 6 the table, 7 the row key, 8 the field and 15 the
				// new value.
				String modifiedTableKey = eventsResult.getString(7);
				String fieldName = eventsResult.getString(8);
				String newValue = eventsResult.getString(15);
				
				// Same id scheme as the root objects, so a row loaded earlier is found and updated
				// instead of created again.
				String objectId = tableVSClass.get(modifiedTableName)+ modifiedTableKey;
				TableObject object = null;
				//check whether the object exists in previous event	
				if (!objectIdList.contains(objectId)) {
					objectIdList.add(objectId);
					object = new TableObject();
					// set values
					object.key = modifiedTableName + modifiedTableKey;
					object.id = objectId;
					object.name = objectId;
					object.className = tableVSClass.get(modifiedTableName);
					objectList.add(object);
				} else {
					object = objectList.get(objectIdList.indexOf(objectId));
				} 
				
				//每次遇到这个属性，都要把它新的attr值 加进来 
				//存储到这个属性对象的 属性值中
				object.attributes.put(fieldName, newValue);
				
				//添加引用参考是这个事件，他关联的table对象在前面是否出现过。
				if(!referenceObjectIdList.contains(object.id)){
					// An activity without classes, such as "unknown", refers to no object.
					if(activityVSClasses.get(activity) != null && activityVSClasses.get(activity).contains(object.className)){
					referenceObjectIdList.add(object.id);
					referenceObjectList.add((TableObject) object.clone());}
				} 
				
				
				// add object relation
				// locate parent objects via the foreign key in the modified table 
				// the key of the parent is included in the attribute list of the child
				// add the relation between parent and child objects
				
				if (tableVSDependentTables.containsKey(modifiedTableName)){
					System.out.println("modifiedTableName"+modifiedTableName);
					// Each listed table is treated as a parent whose objects have keys of the form
					// table name plus key value.
					List<String> dependentTables = tableVSDependentTables.get(modifiedTableName);
					
					
					for (String dependentTable : dependentTables) {	
						System.out.println("dependentTable"+dependentTable);
						// Every listed table must have an entry in tableVSForeignKey, or the
						// contains call below throws NullPointerException.
						List<String> dependentTableNamesInChildTables = tableVSForeignKey.get(dependentTable);
						//遍历每一个所依赖的表 查找 子表中引用这个表的外键列名
						if(dependentTableNamesInChildTables.contains(fieldName)){
							//找到在父表中的 提供引用键值的主键值
							sql = "SELECT "+fieldName+" FROM " + schema+"."+modifiedTableName+" where "+keyColumn+" = ?";
							PreparedStatement stmtFather = conn.prepareStatement(sql);
							stmtFather.setString(1, modifiedTableKey);
							ResultSet fatherResult = stmtFather.executeQuery();
							// With no matching row, such as after a delete, no relation is added.
							if (!fatherResult.next()) {
								continue;
							}
							//获取到父表的 父亲的主键值 就是这一项值是父表中的，子表(modifiedTableName)的外键(fieldName)
							String strFatherKey= dependentTable+fatherResult.getString(1);
							
							// Every object with that key gets a relation, e.g. id
							// "Customer12-Order5" with type "Customer-Order". There is no
							// duplicate check, so changing the same field again adds the relation
							// again.
							for(TableObject fatherObject : objectList){
								if(fatherObject.key.equals(strFatherKey)){
									ObjectRelation objectRelation = new ObjectRelation();
									objectRelation.id = fatherObject.id+"-"+object.id;
									objectRelation.relationType = fatherObject.className+"-"+object.className;
									objectRelation.sourceObjectId = fatherObject.id;
									objectRelation.targetObjectId = object.id;
									objectRelation.timestamp = object.timestamp;
									objectRelationList.add(objectRelation);
									System.out.println("create object relations");
								}
							}
						}
					}
				}			
			}

			System.out.println( changesResult.getString(1)+"\t"+changesResult.getString(5));
			// The event id is the change number followed by the activity, e.g. "1001" and
			// "approve" give "1001approve".
			Event event = new Event();
			//清除一行日志修改列的记录，，记录下一行日志
			modifiedTableColumns.clear();
			event.id = changesResult.getString(5)+ activity;
			event.activity = activity;
			event.resource = resource;
			event.timestamp = timestamp;
			
			event.referredObjectList.addAll(referenceObjectList);
			// 设置事件e:[当前的对象列表]
			for(TableObject object :objectList){	
				// Every known object is cloned one by one into this event. The relation list is
				// copied with ArrayList.clone, which shares the relation objects themselves.
				event.currentObjectList.add((TableObject)object.clone());
			}
			//设置事件e:[当前的对象关系列表]
			event.currentObjectRelationList.addAll((List)objectRelationList.clone());

			eventList.add(event);
		}
	}

	public void getObjectIdList(){
	}
	
	/**
	 * ArrayList.clone is shallow: the caller gets a new list, but the events in it are the same
	 * objects.
	 */
	public ArrayList<Event> getEventList() {
		return (ArrayList<Event>) eventList.clone();
	}

	/**
	 * Also shallow, like the other getters, so changing a returned object changes the one held
	 * here.
	 */
	public ArrayList<TableObject> getObjectList() {
		return (ArrayList<TableObject>) objectList.clone();
	}

	public ArrayList<ObjectRelation> getObjectRelationList() {
		return (ArrayList<ObjectRelation>) objectRelationList.clone();
	}


}
