/*
 * Pairs the added enrollments, each with its list of roles, and the dropped entries as plain
 * strings; the constructor and setters store the given lists by reference.
 */
package com.fenreria.domain;

import java.util.List;

public class ChangedEnrollmentsResponse {

	List<EnrollmentRoles> adds;
	List<String> drops;

	public ChangedEnrollmentsResponse(List<EnrollmentRoles> adds, List<String> drops) {
		this.adds = adds;
		this.drops = drops;
	}

	public void setAdds(List<EnrollmentRoles> adds) {
		this.adds = adds;
	}

	public void setDrops(List<String> drops) {
		this.drops = drops;
	}
	
	public List<EnrollmentRoles> getAdds() {
		return adds;
	}

	public List<String> getDrops() {
		return drops;
	}

}
