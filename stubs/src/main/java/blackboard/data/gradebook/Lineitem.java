package blackboard.data.gradebook;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the host's Lineitem (the host API cannot be had here): a gradebook column, kept in
 * the stand-in's gradebook_main table. A new one has no id until it is persisted.
 */
public class Lineitem {

	public static final DataType LINEITEM_DATA_TYPE = new DataType(Lineitem.class);

	private Id id;
	private Id courseId;
	private String name;
	private String type;
	private float pointsPossible;
	private float weight;
	private boolean isAvailable = true;

	public Id getId() { return id; }

	public void setId(Id id) { this.id = id; }

	public Id getCourseId() { return courseId; }

	public void setCourseId(Id courseId) { this.courseId = courseId; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }

	public float getPointsPossible() { return pointsPossible; }

	public void setPointsPossible(float pointsPossible) { this.pointsPossible = pointsPossible; }

	public float getWeight() { return weight; }

	public void setWeight(float weight) { this.weight = weight; }

	public boolean getIsAvailable() { return isAvailable; }

	public void setIsAvailable(boolean isAvailable) { this.isAvailable = isAvailable; }
}
