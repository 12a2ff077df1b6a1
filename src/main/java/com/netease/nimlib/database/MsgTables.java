/*
 * Describes the message database tables as ordered versions, each naming the database version that
 * introduces it and the statements that reach it. Under SchemaHelper's rule, upgrading from
 * version 9 to 13 runs MsgHistoryV6 (12), MessageReceiptV1 and SendReceiptRecordV1 (10),
 * SessionReadRecordV1 (11), SenderNickV1 (12) and RevokeMessageV1 (13). MsgHistoryV5, at 9 itself,
 * is skipped because the lower bound is exclusive.
 */
package com.netease.nimlib.database;

import com.netease.nimlib.database.base.TableVersion;

/**
 * 消息库 msg.db 各表的版本：构造参数为引入该版本的数据库版本号和它的 SQL（首版建表，之后加列）
 */
public final class MsgTables {

    public static final class MsgHistoryV1 extends TableVersion {
        public MsgHistoryV1() {
            // messageid is assigned by AUTOINCREMENT, while uuid is required. The unique index
            // rejects a second row whose uuid is already present. The session index covers lookups
            // by id, sessiontype and time, in that column order.
            super(1,
                    "CREATE TABLE IF NOT EXISTS msghistory(messageid INTEGER PRIMARY KEY AUTOINCREMENT, uuid varchar(32) NOT NULL, serverid INTEGER, time INTEGER, content TEXT, msgtype INTEGER, sessiontype INTEGER, id varchar(32), fromid varchar(32), direct INTEGER, status INTEGER, status2 INTEGER, attach TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS msghistory_uuid_index ON msghistory(uuid)",
                    "CREATE INDEX IF NOT EXISTS msghistory_session_index ON msghistory(id, sessiontype, time)");
        }
    }

    public static final class MsgHistoryV2 extends TableVersion {
        public MsgHistoryV2() {
            // Each ALTER here runs on the upgrade that crosses version 2. Running it again would
            // fail, because SQLite rejects adding a column that already exists, so an existing
            // version number must not change.
            super(2,
                    "ALTER TABLE msghistory ADD COLUMN remoteext TEXT",
                    "ALTER TABLE msghistory ADD COLUMN localext TEXT");
        }
    }

    public static final class MsgHistoryV3 extends TableVersion {
        public MsgHistoryV3() {
            super(4,
                    "ALTER TABLE msghistory ADD COLUMN push TEXT",
                    "ALTER TABLE msghistory ADD COLUMN payload TEXT");
        }
    }

    public static final class MsgHistoryV4 extends TableVersion {
        public MsgHistoryV4() {
            super(6,
                    "ALTER TABLE msghistory ADD COLUMN config TEXT");
        }
    }

    public static final class MsgHistoryV5 extends TableVersion {
        public MsgHistoryV5() {
            super(9,
                    "ALTER TABLE msghistory ADD COLUMN teamext TEXT");
        }
    }

    public static final class MsgHistoryV6 extends TableVersion {
        public MsgHistoryV6() {
            // updatetime has DEFAULT 0, so messages stored before version 12 read 0 rather than
            // NULL.
            super(12,
                    "ALTER TABLE msghistory ADD COLUMN updatetime INTEGER DEFAULT 0");
        }
    }

    public static final class LastMsgV1 extends TableVersion {
        public LastMsgV1() {
            // uid is the primary key, so each session has at most one row here. unreadnum starts
            // at 0 when an insert leaves it out.
            super(1,
                    "CREATE TABLE IF NOT EXISTS lastMsg(uid varchar(32) PRIMARY KEY, messageId varchar(32), messageStatus INTEGER, unreadnum INTEGER DEFAULT 0, content TEXT, time INTEGER, sessiontype INTEGER, fromuid varchar(32), msgtype INTEGER)");
        }
    }

    public static final class LastMsgV2 extends TableVersion {
        public LastMsgV2() {
            super(3,
                    "ALTER TABLE lastMsg ADD COLUMN attach TEXT");
        }
    }

    public static final class LastMsgV3 extends TableVersion {
        public LastMsgV3() {
            super(7,
                    "ALTER TABLE lastMsg ADD COLUMN extension TEXT");
        }
    }

    public static final class SystemMsgV1 extends TableVersion {
        public SystemMsgV1() {
            super(1,
                    "CREATE TABLE IF NOT EXISTS system_msg(messageid INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(32), fromid varchar(32), type INTEGER, time INTEGER, status INTEGER, content TEXT, attach TEXT, unread INTEGER DEFAULT 1)");
        }
    }

    public static final class SystemMsgV2 extends TableVersion {
        public SystemMsgV2() {
            super(5,
                    "ALTER TABLE system_msg ADD COLUMN ext TEXT");
        }
    }

    public static final class AvChatV1 extends TableVersion {
        public AvChatV1() {
            super(8,
                    "CREATE TABLE IF NOT EXISTS avchat(chatid INTEGER PRIMARY KEY, sessionid varchar(32), fromid varchar(32), type INTEGER, state INTEGER, duration INTEGER, time INTEGER)");
        }
    }

    /**
     * MessageReceiptV1 and SendReceiptRecordV1 are both introduced at version 10 and keyed by
     * session_id alone, so each table holds at most one row per session.
     */
    public static final class MessageReceiptV1 extends TableVersion {
        public MessageReceiptV1() {
            super(10,
                    "CREATE TABLE IF NOT EXISTS message_receipt(session_id varchar(32) PRIMARY KEY, time INTEGER, max_time INTEGER)");
        }
    }

    public static final class SendReceiptRecordV1 extends TableVersion {
        public SendReceiptRecordV1() {
            super(10,
                    "CREATE TABLE IF NOT EXISTS send_receipt_record(session_id varchar(32) PRIMARY KEY, time INTEGER)");
        }
    }

    public static final class SessionReadRecordV1 extends TableVersion {
        public SessionReadRecordV1() {
            // The key is session_id and session_type together, so the same id under two session
            // types gives two rows.
            super(11,
                    "CREATE TABLE IF NOT EXISTS session_read_record(session_id varchar(32), session_type INTEGER, time INTEGER, PRIMARY KEY(session_id, session_type))");
        }
    }

    public static final class SenderNickV1 extends TableVersion {
        public SenderNickV1() {
            super(12,
                    "CREATE TABLE IF NOT EXISTS sender_nick(account varchar(32) PRIMARY KEY, nick TEXT, time INTEGER)");
        }
    }

    public static final class RevokeMessageV1 extends TableVersion {
        public RevokeMessageV1() {
            // Version 13 is the highest number in this file, so a database whose target version is
            // below 13 never gets this table.
            super(13,
                    "CREATE TABLE IF NOT EXISTS revoke_message(uuid varchar(32) PRIMARY KEY, time INTEGER)");
        }
    }
}
