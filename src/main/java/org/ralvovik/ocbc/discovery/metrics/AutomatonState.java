package org.ralvovik.ocbc.discovery.metrics;

/**
 * A state of the automaton, written as m-n-p. The id is stored separately and is not derived from
 * the three counts, so callers must keep it in step with them.
 */
public class AutomatonState {
	/*************************************
	 * ID of state, (m-n-p)
	 */
	protected String id;
	/******************************************************
	 * number of precedence target events seen in this state (m)
	 */
	protected int precedenceTargetEventNum;
	
	/**************************************************************
	 * 1 if the reference event has been seen, otherwise 0 (n)
	 */
	protected int referenceEventNum;

	/***********************************************************
	 * number of response target events seen in this state (p)
	 */
	protected int responseTargetEventNum;
	
    /**
     * All three counts start at 0 and the id starts as null until set.
     */
    public AutomatonState(){
		
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setPrecedenceTargetEventNum(int precedenceTargetEventNum){
		this.precedenceTargetEventNum = precedenceTargetEventNum;
	}
	
	public int getPrecedenceTargetEventNum(){
		return this.precedenceTargetEventNum;
	}
	
	public void setReferenceEventNum(int referenceEventNum){
		this.referenceEventNum = referenceEventNum;
	}
	
	public int getReferenceEventNum(){
		return this.referenceEventNum;
	}
	
	public void setResponseTargetEventNum(int responseTargetEventNum){
		this.responseTargetEventNum = responseTargetEventNum;
	}
	
	public int getResponseTargetEventNum(){
		return this.responseTargetEventNum;
	}
    
	public static void main(String[] args) throws Exception {
		
	}
	
}
