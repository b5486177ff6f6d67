/*
 * Only the constructor sets these fields; the host's User also has setters, such as setUserName,
 * which this stub leaves out.
 */
package blackboard.data.user;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the host's User (the host API cannot be had here): one row of users.
 */
public class User {

	public static final DataType DATA_TYPE = new DataType(User.class);

	private Id id;
	private String userName;
	private String uuid;
	private String batchUid;
	private String studentId;
	private String givenName;
	private String familyName;
	private String emailAddress;

	public User(long pk1, String userName, String uuid, String batchUid, String studentId,
			String givenName, String familyName, String emailAddress) {
		this.id = new Id(DATA_TYPE, pk1);
		this.userName = userName;
		this.uuid = uuid;
		this.batchUid = batchUid;
		this.studentId = studentId;
		this.givenName = givenName;
		this.familyName = familyName;
		this.emailAddress = emailAddress;
	}

	public Id getId() { return id; }

	public String getUserName() { return userName; }

	public String getUuid() { return uuid; }

	public String getBatchUid() { return batchUid; }

	public String getStudentId() { return studentId; }

	public String getGivenName() { return givenName; }

	public String getFamilyName() { return familyName; }

	public String getEmailAddress() { return emailAddress; }
}
