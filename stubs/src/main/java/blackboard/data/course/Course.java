package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the host's Course (the host API cannot be had here): one row of course_main.
 */
public class Course {

	public static final DataType DATA_TYPE = new DataType(Course.class);

	private Id id;
	private String courseId;
	private String title;
	private String uuid;
	private String batchUid;

	public Course(long pk1, String courseId, String title, String uuid, String batchUid) {
		this.id = new Id(DATA_TYPE, pk1);
		this.courseId = courseId;
		this.title = title;
		this.uuid = uuid;
		this.batchUid = batchUid;
	}

	public Id getId() { return id; }

	public String getCourseId() { return courseId; }

	public String getTitle() { return title; }

	public String getUuid() { return uuid; }

	public String getBatchUid() { return batchUid; }
}
