/*
 * Models a chat message that Jackson parses from server JSON and ORMLite stores in a local table;
 * the three constructors build outgoing text, image or location messages locally. Each constructor
 * stamps the creation time, uses it as the id and takes the sender from AuthUtils. The static
 * helpers work on the same message DAO: one gathers the ids of every other user who appears in
 * stored messages, and two load the conversation with one user, either in full or just its newest
 * message. The fields unread, userChat and uriImage carry no annotations, so they are neither
 * parsed nor stored.
 */
package com.dorlarix.dorlarix.domain;

import android.net.Uri;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@DatabaseTable
public class Message implements Comparable<Message> {

	public static final String COLUMN_MESSAGE_ID = "id";

	/**
	 * Not persisted or parsed, so a message read from the database or JSON always starts as read
	 * (false).
	 */
	private boolean unread = false;

	@JsonProperty("from")
	@JsonDeserialize(using = Deserializer.class)
	@DatabaseField
	private Long fromId;

	@DatabaseField
	private Long to;

	@JsonProperty("text")
	@DatabaseField
	private String text;

	@JsonProperty("latitude")
	@DatabaseField
	private Double latitude;

	@JsonProperty("longitude")
	@DatabaseField
	private Double longitude;

	@JsonProperty("image")
	@DatabaseField
	@JsonDeserialize(using = Image.Deserializer.class)
	private String image;
	
	@JsonProperty("time_creation")
	@JsonDeserialize(using = DateDeserializer.class)
	@DatabaseField
	private Date timeCreation;

	@JsonProperty("id")
	@DatabaseField(columnName = COLUMN_MESSAGE_ID, id = true)
	private Long id;

	/**
	 * Unannotated, so it is filled only through setUserChat and is null after loading.
	 */
	private User userChat;
	
	public Message(){}

	public Message(String text, Long to) {
		super();
		this.text = text;
		this.latitude = null;
		this.longitude = null;
		this.uriImage = null;
		this.image = null;
		this.timeCreation = new Date();
		// The local id is the creation time in milliseconds; a message created at 1500 ms after
		// the epoch gets id 1500.
		this.id = this.timeCreation.getTime();
		this.to = to;
		this.fromId = AuthUtils.getUserId();
	}

	public Message(Uri imageMessage, Long to) {
		super();
		this.text = null;
		this.latitude = null;
		this.longitude = null;
		this.uriImage = imageMessage;
		// The string form is what gets stored and what isImage checks; the Uri object itself goes
		// only into the unstored uriImage field.
		this.image = imageMessage.toString();
		this.timeCreation = new Date();
		this.id = this.timeCreation.getTime();
		this.to = to;
		this.fromId = AuthUtils.getUserId();
	}

	public Message(Double latitude, Double longitude, Long to) {
		super();
		this.text = null;
		this.latitude = latitude;
		this.longitude = longitude;
		this.uriImage = null;
		this.image = null;
		this.timeCreation = new Date();
		this.id = this.timeCreation.getTime();
		this.to = to;
		this.fromId = AuthUtils.getUserId();
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public Long getTo() {
		return to;
	}

	public User getUserChat() {
		return userChat;
	}

	public void setUserChat(User fromUser) {
		this.userChat = fromUser;
	}

	public static String getColumnMessageId() {
		return COLUMN_MESSAGE_ID;
	}
	
	public Long getId() {
		return id;
	}

	public Date getTimeCreation() {
		return timeCreation;
	}

	public boolean isImage() {
		return this.image != null;
	}

	/**
	 * Returns the stored image when there is one; otherwise it builds a static map URL around the
	 * coordinates. Locale.US keeps a dot as the decimal mark, so a latitude of 40.5 becomes
	 * "40.500000".
	 */
	public String getUrlImage() {
		if (this.image != null)
			return this.image;
		return String.format(Locale.US,
				"http://maps.google.com/maps/api/staticmap?markers=%.6f,%.6f&sensor=true&zoom=12&size=160x160",
				latitude, longitude);
	}

	public Long getFromId() {
		return fromId;
	}

	public String getText() {
		return text;
	}
	
	/**
	 * Runs two DISTINCT queries, one over sender ids and one over recipient ids, and merges them
	 * into one set, dropping ids of zero or below and the current user's id. With rows 5→7 and 7→9
	 * and current user 7, the result is {5, 9}; the set absorbs an id that shows up in both
	 * columns.
	 */
	public static Set<Long> getUsersOfMessages(RuntimeExceptionDao<Message, Long> messageDao) {
		
		GenericRawResults<Object[]> fromIdResult = messageDao.queryRaw("SELECT DISTINCT `fromId` FROM message", new DataType[] {DataType.LONG} );
		
		Set<Long> userIds = new HashSet<Long>();
		
		for (Object[] obj : fromIdResult)
			if ((long)obj[0] > 0 && (long)obj[0] != AuthUtils.getUserId())
				userIds.add((long)obj[0]);
		
		GenericRawResults<Object[]> toResult = messageDao.queryRaw("SELECT DISTINCT `to` FROM message", new DataType[] {DataType.LONG} );
		for (Object[] obj : toResult)
			if ((long)obj[0] > 0 && (long)obj[0] != AuthUtils.getUserId())
				userIds.add((long)obj[0]);
		
		return userIds;
	}

	public static List<Message> getMessagesWithUser(RuntimeExceptionDao<Message, Long> messageDao, Long userId){
		List<Message> listMessages = null;
		try {
			QueryBuilder<Message, Long> queryBuilder = messageDao.queryBuilder();
			// The column names are strings that must match ORMLite's column names, which default
			// to the field names.
			queryBuilder.orderBy("timeCreation", true);
			// or(2) joins the two eq clauses above it, giving fromId = userId OR to = userId. So
			// both sides of the conversation are returned, oldest first. On SQLException the error
			// is logged and null is returned instead of a list.
			Where<Message, Long> where = queryBuilder.where();
			where.eq("fromId", userId);
			where.eq("to", userId);
			where.or(2);
			listMessages = queryBuilder.query();
		} catch (SQLException e) {
			Log.e("Message", "Error getting listMessages");
		}
		return listMessages;
	}

	public static Message getLastMessageOfConversationWithUser(RuntimeExceptionDao<Message, Long> messageDao, Long userId) {
		Message lastMessage = null;
		try {
			QueryBuilder<Message, Long> queryBuilder = messageDao.queryBuilder();
			// Sorting newest first makes element 0 the latest message of the conversation; on
			// SQLException the method returns null.
			queryBuilder.orderBy("timeCreation", false);
			Where<Message, Long> where = queryBuilder.where();
			where.eq("fromId", userId);
			where.eq("to", userId);
			where.or(2);
			lastMessage = queryBuilder.query().get(0);
		} catch (SQLException e) {
			Log.e("Message", "Error getting lastMessage", e);
		}
		return lastMessage;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Kept only in memory, so a message loaded from the database or JSON has a null uriImage even
	 * when image is set.
	 */
	private Uri uriImage;

	public void setUriImage(Uri uriImage) {
		this.uriImage = uriImage;
	}

	public Uri getUriImage() {
		return uriImage;
	}

	/**
	 * Orders messages by creation time only, oldest first, so two messages stamped at the same
	 * instant compare as equal.
	 */
	@Override
	public int compareTo(Message another) {
		return this.timeCreation.compareTo(another.timeCreation);
	}

	/**
	 * The server sends "from" as a whole user object. This reads that object as a tree and keeps
	 * only its "id" as a long, so fromId holds just the sender's id.
	 */
	public static class Deserializer extends JsonDeserializer<Long> {

		@Override
		public Long deserialize(JsonParser jp, DeserializationContext ctxt)
				throws IOException {
			ObjectCodec oc = jp.getCodec();
			JsonNode node = oc.readTree(jp);
			return node.get("id").asLong();
		}
	}
}
