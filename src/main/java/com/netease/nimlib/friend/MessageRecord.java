/*
 * Represents a FriendInfo record built either from a TaggedRecord of numbered protocol fields 4 to
 * 12 or from a bare session id with defaults. The remaining members are plain accessors. Extras
 * are held twice, as raw JSON and as a parsed map, and setExtrasJson keeps the two in step, which
 * is why fromProtocol routes field 10 through it.
 */
package com.netease.nimlib.friend;

import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.sdk.registry.value.ValueType;
import com.netease.nimlib.sdk.registry.friend.FriendInfo;

import java.util.Map;

public final class MessageRecord implements FriendInfo {
   private Long updateTime;
   private String sessionId;
   /**
    * This is the parsed form of extrasJson, and only setExtrasJson writes it.
    */
   private Map<String, Object> extras;
   private Integer state;
   private Long createTime;
   private Long timestamp;
   private Byte flag;
   private Integer count;
   private String extrasJson;
   private String content;

   public static final MessageRecord fromProtocol(TaggedRecord properties) {
      MessageRecord record = new MessageRecord();
      record.sessionId = properties.getString(4);
      record.count = properties.getInt(5);
      record.state = properties.getInt(6);
      // Narrowing the int to byte keeps only its low 8 bits, so values outside -128..127 change;
      // for example, 300 becomes 44.
      record.flag = (byte)properties.getInt(7);
      record.content = properties.getString(8);
      record.timestamp = properties.getLong(9);
      // The setter is used instead of the field so the extras map is parsed together with the
      // stored JSON.
      record.setExtrasJson(properties.getString(10));
      record.createTime = properties.getLong(11);
      record.updateTime = properties.getLong(12);
      return record;
   }

   public static final MessageRecord fromSessionId(String sessionId) {
      MessageRecord record = new MessageRecord();
      record.sessionId = sessionId;
      // The defaults are count 1, state 1 and flag 0; content, the three times and the extras stay
      // null.
      record.count = 1;
      record.state = 1;
      record.flag = (byte)0;
      return record;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final void setFlag(Byte flag) {
      this.flag = flag;
   }

   public final void setCount(Integer count) {
      this.count = count;
   }

   public final void setUpdateTime(Long updateTime) {
      this.updateTime = updateTime;
   }

   public final String getContent() {
      return this.content;
   }

   public final void setState(Integer state) {
      this.state = state;
   }

   public final void setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public final ValueType getFlagType() {
      // The flag must not be null, because unboxing a null Byte throws NullPointerException. Both
      // factories set it, but setFlag(null) removes that guarantee.
      return ValueType.fromValue(this.flag.byteValue());
   }

   public final void setCreateTime(Long createTime) {
      this.createTime = createTime;
   }

   public final void setContent(String content) {
      this.content = content;
   }

   public final Integer getCount() {
      return this.count;
   }

   // Keeps the raw JSON and its parsed map in step.
   public final void setExtrasJson(String extrasJson) {
      this.extrasJson = extrasJson;
      this.extras = JsonHelper.toMap(extrasJson);
   }

   public final Integer getState() {
      return this.state;
   }

   public final Long getTimestamp() {
      return this.timestamp;
   }

   public final Long getCreateTime() {
      return this.createTime;
   }

   public final Long getUpdateTime() {
      return this.updateTime;
   }

   public final String getExtrasJson() {
      return this.extrasJson;
   }
}
