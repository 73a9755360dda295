/*
 * Edge that ties a class edge to an activity edge by holding both references; unlike the
 * class-node variant it keeps no ID strings. Cloning copies the base edge, then clones both
 * related edges.
 */
package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;

public class CrelRTEdgeImpl extends EdgeImpl implements CrelRTEdge {

	/**
	 * This class is used to specify class activity relationship
	 */
	private static final long serialVersionUID = -7665570107898404986L;
	private ClassEdge relatedClassRelation;
	private ActivityEdge relatedActivityRelation;

	/**
	 * Arguments are stored unchecked; a null one makes clone throw NullPointerException.
	 */
	public CrelRTEdgeImpl(String name, ActivityEdge relatedActivityRelation, ClassEdge relatedClassRelation){
		this.name = name;
		this.relatedClassRelation = relatedClassRelation;
		this.relatedActivityRelation = relatedActivityRelation;
	}
	
	/**
	 * Create the deep clone for an instance
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		CrelRTEdgeImpl clone;
		try {
			clone = (CrelRTEdgeImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();

			// When the base clone is refused this returns null rather than throwing.
			return null;
		}

		clone.relatedClassRelation = (ClassEdge)this.relatedClassRelation.clone();
		clone.relatedActivityRelation = (ActivityEdge)this.relatedActivityRelation.clone();
		return clone;
	}
	
	public ActivityEdge getRelatedActivityRelation(){
		return this.relatedActivityRelation;
	}
	
	public ClassEdge getRelatedClassRelation(){
		return this.relatedClassRelation;
	}

}
