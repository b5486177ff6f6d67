/*
 * A mutable bean that holds one assignment identifier string.
 */
package com.fenreria.domain;

public class AssignmentDeleteParameters {

	String assignment;

	public String getAssignment() {return assignment;}

	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}
	
}
