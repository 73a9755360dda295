/*
 * Edge that ties a class node to an activity edge, keeping both objects plus their IDs as strings
 * captured at construction. Cloning copies the base edge and then clones both related objects, so
 * a clone shares neither with its source.
 */
package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;

public class CrelOCEdgeImpl extends EdgeImpl implements CrelOCEdge {

	/**
	 * This class is used to specify class activity relationship
	 */
	private static final long serialVersionUID = -941566483900005851L;
	private ClassNode relatedClass;
	private ActivityEdge relatedActivityRelation;
	private String relatedClassId; 
	private String relatedActivityRelationId;

	/**
	 * Both arguments and their IDs must be non-null because the IDs are read here; the stored ID
	 * strings are not refreshed if those IDs later change.
	 */
	public CrelOCEdgeImpl(String name, ActivityEdge relatedActivityRelation, ClassNode relatedClass){
		this.name = name;
		this.relatedClass = relatedClass;
		this.relatedActivityRelation = relatedActivityRelation;
		this.relatedClassId = relatedClass.getID().toString();
		this.relatedActivityRelationId = relatedActivityRelation.getID().toString();
	}
	
	/**
	 * Create the deep clone for an instance
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		CrelOCEdgeImpl clone;
		try {
			// When the base clone is refused this returns null instead of throwing.
			clone = (CrelOCEdgeImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();

			return null;
		}

		clone.relatedClass = (ClassNode)this.relatedClass.clone();
		clone.relatedActivityRelation = (ActivityEdge)this.relatedActivityRelation.clone();
		return clone;
	}
	
	public ActivityEdge getRelatedActivityRelation(){
		return this.relatedActivityRelation;
	}
	
	public ClassNode getRelatedClass(){
		return this.relatedClass;
	}
	
	public String getRelatedActivityRelationId() {
		return relatedActivityRelationId;
	}

	public String getRelatedClasId() {
		return relatedClassId;
	}

}
