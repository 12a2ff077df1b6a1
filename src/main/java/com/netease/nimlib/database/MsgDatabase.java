/*
 * Builds the message store. The constructor hands the given Database to the delegate, then
 * immediately opens msg.db under databaseDir with nine table definitions and database version 13.
 * Every later call on this object is forwarded to that same Database, which holds all the state.
 */
package com.netease.nimlib.database;

import android.content.Context;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.base.DatabaseDelegate;
import com.netease.nimlib.database.base.TableDefinition;

/**
 * 消息数据库
 */
public final class MsgDatabase extends DatabaseDelegate {

    /**
     * hrz is passed through unchanged to the wrapped Database's open. For example, databaseDir
     * "u1" gives the path "u1/msg.db".
     */
    public MsgDatabase(Context context, String databaseDir, String hrz, Database database) {
        super(database);
        // Each table lists its versions in ascending order. With the sqlite backend, 13 is
        // compared with the file's stored version to choose between creating the schema and
        // upgrading it.
        open(context, String.format("%s/%s", databaseDir, "msg.db"), hrz,
                new TableDefinition[]{
                        new TableDefinition("msghistory")
                                .addVersion(new MsgTables.MsgHistoryV1())
                                .addVersion(new MsgTables.MsgHistoryV2())
                                .addVersion(new MsgTables.MsgHistoryV3())
                                .addVersion(new MsgTables.MsgHistoryV4())
                                .addVersion(new MsgTables.MsgHistoryV5())
                                .addVersion(new MsgTables.MsgHistoryV6()),
                        new TableDefinition("lastMsg")
                                .addVersion(new MsgTables.LastMsgV1())
                                .addVersion(new MsgTables.LastMsgV2())
                                .addVersion(new MsgTables.LastMsgV3()),
                        new TableDefinition("system_msg")
                                .addVersion(new MsgTables.SystemMsgV1())
                                .addVersion(new MsgTables.SystemMsgV2()),
                        new TableDefinition("avchat").addVersion(new MsgTables.AvChatV1()),
                        new TableDefinition("message_receipt").addVersion(new MsgTables.MessageReceiptV1()),
                        new TableDefinition("send_receipt_record").addVersion(new MsgTables.SendReceiptRecordV1()),
                        new TableDefinition("session_read_record").addVersion(new MsgTables.SessionReadRecordV1()),
                        new TableDefinition("sender_nick").addVersion(new MsgTables.SenderNickV1()),
                        new TableDefinition("revoke_message").addVersion(new MsgTables.RevokeMessageV1())
                }, 13);
    }
}
