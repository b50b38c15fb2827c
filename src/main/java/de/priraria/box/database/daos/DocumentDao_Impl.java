/*
 * Reads and writes the document table, converting each row to a Document object and each Document
 * back into fifteen bound column values, all through one RoomDatabase. The constructor builds five
 * write adapters, each pairing a fixed SQL text with a bind rule: three inserts with different
 * conflict clauses, one update and one delete. It also builds one shared statement that removes
 * duplicate server ids. Reads bind their arguments into a pooled RoomSQLiteQuery, walk a cursor
 * and rebuild each row with the shared converter object and two local enum switches. The
 * DocumentWithFields reads pass over their cursor twice, and in between three helper methods load
 * field values, altered field values and tags keyed by doc_id. Blocking methods do their work on
 * the calling thread, suspending ones hand it to CoroutinesRoom, and Flow methods re-run their
 * query whenever a listed table changes.
 */
package de.priraria.box.database.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import converters.NavigationRoutes;

import de.priraria.box.database.entities.AlteredDocumentFieldValue;
import de.priraria.box.database.entities.Category;
import de.priraria.box.database.entities.Document;
import de.priraria.box.database.entities.DocumentFieldValue;
import de.priraria.box.database.entities.Tag;
import de.priraria.box.database.relations.DocumentWithFields;
import de.priraria.box.database.types.CreationExpert;
import de.priraria.box.database.types.DocumentStatus;
import de.priraria.box.database.types.DocumentUploadErrorResponseMessage;
import de.priraria.box.database.types.ExtractFieldType;
import de.priraria.scanner.core.entities.MetadataBase1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

/**
 * All methods work against __db. Every UUID, date, status, creation expert, metadata and
 * field-type conversion goes through the one __converters instance. If the way a column is stored
 * changes, the bind methods in the constructor and every read loop below must change with it. Each
 * read loop repeats the same per-column conversions in full rather than calling a shared helper,
 * so an edit to one loop does not reach the others.
 */
public final class DocumentDao_Impl extends DocumentDao {
  /**
   * One converter object, created with the DAO and used by every adapter, read loop and relation
   * fetch. Some of its methods receive values that may be null, such as dates, status and
   * metadata. The read code throws when created or status converts to null. So how these methods
   * treat null decides whether a stored row can be read back at all.
   */
  private final NavigationRoutes __converters = new NavigationRoutes();

  /**
   * The database behind every statement, transaction and Flow observation here. The adapters built
   * in the constructor hold this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Insert with OR ABORT, used by insert. A constraint conflict makes SQLite abort the statement
   * and the insert call throws, so the transaction in insert is never marked successful.
   */
  private final EntityInsertionAdapter<Document> __insertionAdapterOfDocument;

  /**
   * Insert with OR IGNORE, used by insertAll. A conflicting row is skipped without an exception,
   * and the remaining elements of the list are still inserted.
   */
  private final EntityInsertionAdapter<Document> __insertionAdapterOfDocument_1;

  /**
   * Insert with OR REPLACE, used by insertAllReplace. On a conflict SQLite removes the existing
   * row and inserts the new one. Every stored column then takes the new entity's values, nulls
   * included.
   */
  private final EntityInsertionAdapter<Document> __insertionAdapterOfDocument_2;

  /**
   * Deletes by doc_id alone. The other fields of the passed Document play no part in choosing the
   * row.
   */
  private final EntityDeletionOrUpdateAdapter<Document> __deletionAdapterOfDocument;

  /**
   * Rewrites all fifteen columns of the row whose doc_id matches, with OR ABORT on constraint
   * conflicts. A field left null in the entity overwrites the stored value with NULL.
   */
  private final EntityDeletionOrUpdateAdapter<Document> __updateAdapterOfDocument;

  /**
   * One reusable compiled statement for deleteDuplicatedDocumentsByServerId. Each acquire has to
   * be paired with a release, which that method does in its outer finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDuplicatedDocumentsByServerId;

  /**
   * Only the SQL texts and bind rules are set up here; no statement runs until one of the write
   * methods uses an adapter.
   */
  public DocumentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocument = new EntityInsertionAdapter<Document>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the parameter numbers used in bind: doc_id is ?1 and deleted
        // is ?15. To add or move a column, change this list, the matching lists in the other two
        // inserts and the update, and every bind position, all in step.
        return "INSERT OR ABORT INTO `document` (`doc_id`,`user_global_id`,`server_id`,`created`,`modified`,`page_count`,`file_name`,`mime_type`,`creation_expert`,`document_type`,`status`,`response_message_upload`,`is_duplicate`,`meta_data_base`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final Document entity) {
        // doc_id and user_global_id are bound with bindString and no null branch, so the entity
        // must supply both. doc_id is stored as the text uuidToString produces. Every doc_id
        // argument to the String-based queries below must use that same text form, or it matches
        // nothing.
        statement.bindString(1, __converters.uuidToString(entity.getDocId()));
        statement.bindString(2, entity.getUserGlobalId());
        // Nullable columns follow one pattern: a null value takes the bindNull branch with only the
        // parameter number, and a present value is bound with bindString for String values or bindLong for
        // numeric ones.
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        final Long _tmp = __converters.dateToLong(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getModified());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        // page_count is a primitive int on the entity and is widened to a long here. It never
        // takes a null path.
        statement.bindLong(6, entity.getPageCount());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMimeType());
        }
        // creation_expert and document_type are bound without a null check, like doc_id. Whatever
        // text creationExpertToString returns is what gets stored.
        statement.bindString(9, __converters.creationExpertToString(entity.getCreationExpert()));
        statement.bindString(10, entity.getDocumentType());
        // status is stored as the Integer that statusToInteger returns. getWithoutMetaData,
        // getWaitingForUpload, getRestartableDocuments and the status-parameter queries compare
        // against these stored numbers. Changing that mapping therefore changes which rows those
        // queries select.
        final Integer _tmp_2 = __converters.statusToInteger(entity.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getResponseMessageUpload() == null) {
          statement.bindNull(12);
        } else {
          // The upload error is written as the constant's name from the local switch; for example
          // USER_BLOCKED is stored as the text USER_BLOCKED. getRestartableDocuments matches rows
          // on these exact texts.
          statement.bindString(12, __DocumentUploadErrorResponseMessage_enumToString(entity.getResponseMessageUpload()));
        }
        // Booleans are stored as 1 or 0. The read loops treat any non-zero value as true.
        final int _tmp_3 = entity.isDuplicate() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        // Metadata is turned into a String by the converter. A null result becomes SQL NULL, not
        // an empty string.
        final String _tmp_4 = __converters.metadataToString(entity.getMetadataBase1());
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_4);
        }
        final int _tmp_5 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
      }
    };
    // Second insert adapter. It has the same fifteen columns and bind rules as the OR ABORT
    // adapter above and differs only in its conflict clause.
    this.__insertionAdapterOfDocument_1 = new EntityInsertionAdapter<Document>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE means a conflicting row leaves the stored row untouched. The statement reports
        // no insertion for it instead of raising an error.
        return "INSERT OR IGNORE INTO `document` (`doc_id`,`user_global_id`,`server_id`,`created`,`modified`,`page_count`,`file_name`,`mime_type`,`creation_expert`,`document_type`,`status`,`response_message_upload`,`is_duplicate`,`meta_data_base`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final Document entity) {
        statement.bindString(1, __converters.uuidToString(entity.getDocId()));
        statement.bindString(2, entity.getUserGlobalId());
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        final Long _tmp = __converters.dateToLong(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getModified());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindLong(6, entity.getPageCount());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMimeType());
        }
        statement.bindString(9, __converters.creationExpertToString(entity.getCreationExpert()));
        statement.bindString(10, entity.getDocumentType());
        final Integer _tmp_2 = __converters.statusToInteger(entity.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getResponseMessageUpload() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, __DocumentUploadErrorResponseMessage_enumToString(entity.getResponseMessageUpload()));
        }
        final int _tmp_3 = entity.isDuplicate() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final String _tmp_4 = __converters.metadataToString(entity.getMetadataBase1());
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_4);
        }
        final int _tmp_5 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
      }
    };
    // Third insert adapter, again with identical binding. Only its OR REPLACE clause differs.
    this.__insertionAdapterOfDocument_2 = new EntityInsertionAdapter<Document>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes the row that conflicts and writes this one in its place, so the
        // stored values afterwards are exactly the entity's values.
        return "INSERT OR REPLACE INTO `document` (`doc_id`,`user_global_id`,`server_id`,`created`,`modified`,`page_count`,`file_name`,`mime_type`,`creation_expert`,`document_type`,`status`,`response_message_upload`,`is_duplicate`,`meta_data_base`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final Document entity) {
        statement.bindString(1, __converters.uuidToString(entity.getDocId()));
        statement.bindString(2, entity.getUserGlobalId());
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        final Long _tmp = __converters.dateToLong(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getModified());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindLong(6, entity.getPageCount());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMimeType());
        }
        statement.bindString(9, __converters.creationExpertToString(entity.getCreationExpert()));
        statement.bindString(10, entity.getDocumentType());
        final Integer _tmp_2 = __converters.statusToInteger(entity.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getResponseMessageUpload() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, __DocumentUploadErrorResponseMessage_enumToString(entity.getResponseMessageUpload()));
        }
        final int _tmp_3 = entity.isDuplicate() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final String _tmp_4 = __converters.metadataToString(entity.getMetadataBase1());
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_4);
        }
        final int _tmp_5 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
      }
    };
    this.__deletionAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only ?1 is bound. If no row has this doc_id, the statement changes nothing and raises no
        // error.
        return "DELETE FROM `document` WHERE `doc_id` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final Document entity) {
        statement.bindString(1, __converters.uuidToString(entity.getDocId()));
      }
    };
    this.__updateAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen parameters: ?1 to ?15 set the columns in insert order, and ?16 is the doc_id in
        // the WHERE clause. The row is found by the entity's doc_id, and doc_id is also set to
        // that same value.
        return "UPDATE OR ABORT `document` SET `doc_id` = ?,`user_global_id` = ?,`server_id` = ?,`created` = ?,`modified` = ?,`page_count` = ?,`file_name` = ?,`mime_type` = ?,`creation_expert` = ?,`document_type` = ?,`status` = ?,`response_message_upload` = ?,`is_duplicate` = ?,`meta_data_base` = ?,`deleted` = ? WHERE `doc_id` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final Document entity) {
        statement.bindString(1, __converters.uuidToString(entity.getDocId()));
        statement.bindString(2, entity.getUserGlobalId());
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        final Long _tmp = __converters.dateToLong(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getModified());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindLong(6, entity.getPageCount());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMimeType());
        }
        statement.bindString(9, __converters.creationExpertToString(entity.getCreationExpert()));
        statement.bindString(10, entity.getDocumentType());
        final Integer _tmp_2 = __converters.statusToInteger(entity.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getResponseMessageUpload() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, __DocumentUploadErrorResponseMessage_enumToString(entity.getResponseMessageUpload()));
        }
        final int _tmp_3 = entity.isDuplicate() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final String _tmp_4 = __converters.metadataToString(entity.getMetadataBase1());
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_4);
        }
        final int _tmp_5 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        // ?16 repeats the doc_id bound at ?1, taken from getDocId() and converted the same way.
        // The SET therefore writes the key the row already has.
        statement.bindString(16, __converters.uuidToString(entity.getDocId()));
      }
    };
    this.__preparedStmtOfDeleteDuplicatedDocumentsByServerId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // For each non-null server_id, keeps only the row with the smallest doc_id text and
        // deletes the rest. Example: rows (a,S1), (b,S1), (c,S2), (d,NULL), (e,NULL) give the kept
        // set {a,c,d} from the grouped minimum. b is deleted because it is outside that set and
        // has a server_id. e survives because the last condition excludes rows whose server_id is
        // NULL. The minimum compares doc_id as stored text.
        final String _query = "DELETE from document where doc_id not in (select min(doc_id) from document group by server_id) AND server_id NOT NULL";
        return _query;
      }
    };
  }

  /**
   * The empty list means no converter instance has to be supplied from outside. The one converter
   * object this DAO uses is created in its own field initializer.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes the enum as its constant name. The bind methods call it only after checking the value
   * is not null. A constant with no case here reaches the default branch, and the write throws
   * IllegalArgumentException, which aborts the statement and its transaction.
   */
  private String __DocumentUploadErrorResponseMessage_enumToString(
      @NonNull final DocumentUploadErrorResponseMessage _value) {
    switch (_value) {
      case GENERIC: return "GENERIC";
      case INFECTED: return "INFECTED";
      case USER_DISK_SPACE: return "USER_DISK_SPACE";
      case FILE_TOO_BIG: return "FILE_TOO_BIG";
      case UNKNOWN_FILE_TYPE: return "UNKNOWN_FILE_TYPE";
      case CORRUPTED_FILE: return "CORRUPTED_FILE";
      case USER_BLOCKED: return "USER_BLOCKED";
      case UPLOAD_FAILED: return "UPLOAD_FAILED";
      case ENCRYPTED_FILE: return "ENCRYPTED_FILE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * The reverse of the method above, used by every read. Text in response_message_upload that
   * matches none of the nine names throws IllegalArgumentException and ends the whole read, not
   * just that row. Matching is exact and case-sensitive, so lowercase generic would throw. NULL
   * never reaches here because every caller checks isNull first.
   */
  private DocumentUploadErrorResponseMessage __DocumentUploadErrorResponseMessage_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "GENERIC": return DocumentUploadErrorResponseMessage.GENERIC;
      case "INFECTED": return DocumentUploadErrorResponseMessage.INFECTED;
      case "USER_DISK_SPACE": return DocumentUploadErrorResponseMessage.USER_DISK_SPACE;
      case "FILE_TOO_BIG": return DocumentUploadErrorResponseMessage.FILE_TOO_BIG;
      case "UNKNOWN_FILE_TYPE": return DocumentUploadErrorResponseMessage.UNKNOWN_FILE_TYPE;
      case "CORRUPTED_FILE": return DocumentUploadErrorResponseMessage.CORRUPTED_FILE;
      case "USER_BLOCKED": return DocumentUploadErrorResponseMessage.USER_BLOCKED;
      case "UPLOAD_FAILED": return DocumentUploadErrorResponseMessage.UPLOAD_FAILED;
      case "ENCRYPTED_FILE": return DocumentUploadErrorResponseMessage.ENCRYPTED_FILE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the write. setTransactionSuccessful() is reached only when the insert returned without
   * throwing, and endTransaction() runs on every path through finally.
   */
  @Override
  public Object insert(final Document document, final kotlin.coroutines.Continuation<? super Unit> $completion) {
    // With true, CoroutinesRoom runs the Callable as transactional work on the dispatcher Room
    // keeps for transactions. The suspending call resumes with Unit once the bracket inside has
    // ended.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An OR ABORT conflict throws here, so setTransactionSuccessful() is skipped and the
          // suspending call fails with that exception.
          __insertionAdapterOfDocument.insert(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The whole list goes through the OR IGNORE adapter inside one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket. The list
   * returned is whatever insertAndReturnIdsList gives back.
   */
  @Override
  public Object insertAll(final List<? extends Document> documents,
      final kotlin.coroutines.Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one row id per element, in list order. A row skipped by OR IGNORE yields -1,
          // the value executeInsert reports when nothing was inserted, so callers can tell which
          // documents already existed. Example: inserting [x, y] where y conflicts gives [rowid of
          // x, -1].
          final List<Long> _result = __insertionAdapterOfDocument_1.insertAndReturnIdsList(documents);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same shape as insertAll, but through the OR REPLACE adapter inside one
   * beginTransaction()/setTransactionSuccessful()/endTransaction() bracket. A replaced row still
   * counts as inserted, so its position gets a new row id rather than -1. If any element throws,
   * none of the list's changes are kept.
   */
  @Override
  public Object insertAllReplace(final List<? extends Document> documents,
      final kotlin.coroutines.Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfDocument_2.insertAndReturnIdsList(documents);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes by doc_id inside one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket.
   */
  @Override
  public Object delete(final Document document, final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds only doc_id. The count of removed rows is not passed back, so deleting a
          // document that has no row completes normally with Unit.
          __deletionAdapterOfDocument.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Updates by doc_id inside one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket.
   */
  @Override
  public Object update(final Document document, final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is dropped. Updating a doc_id that has no row
          // completes with Unit and changes nothing.
          __updateAdapterOfDocument.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The whole list shares one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket. If handleMultiple throws partway through, setTransactionSuccessful()
   * is skipped for all of them.
   */
  @Override
  public Object updateAll(final List<? extends Document> documents,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element in iteration order. If two elements
          // share a doc_id, the later one's values are what remain in the row.
          __updateAdapterOfDocument.handleMultiple(documents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same bracket as updateAll; one failure skips setTransactionSuccessful() for the whole list.
   */
  @Override
  public Object deleteAll(final List<? extends Document> documents,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is deleted by its doc_id. An element repeated in the list simply finds no
          // row the second time.
          __deletionAdapterOfDocument.handleMultiple(documents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Wraps the inherited body in the beginTransaction()/setTransactionSuccessful()/endTransaction() bracket and passes its count through unchanged.
   * setTransactionSuccessful() runs only if the inherited body returns normally.
   */
  @Override
  public int deleteByServerID(final List<String> serverIds) {
    __db.beginTransaction();
    try {
      final int _result = super.deleteByServerID(serverIds);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement comes from the shared holder and is handed back in the outer finally, so it is
   * released even when executeUpdateDelete() or endTransaction() throws. The bracket is opened after acquire, so a failure inside
   * runs the inner finally first and then the outer one.
   */
  @Override
  public void deleteDuplicatedDocumentsByServerId() {
    // Throws IllegalStateException when the calling thread carries a suspending transaction's
    // context but is not itself in a transaction. The blocking work then never starts outside that
    // transaction.
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDuplicatedDocumentsByServerId.acquire();
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows from executeUpdateDelete is not used. The method returns void
        // whether it removed none or many.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDuplicatedDocumentsByServerId.release(_stmt);
    }
  }

  /**
   * Uses the same bracket as deleteByServerID around the inherited body. Whatever
   * super.markAsDeleted does against __db is committed together, or not at all if it throws.
   * Nothing is returned to the caller.
   */
  @Override
  public void markAsDeleted(final List<String> ids) {
    __db.beginTransaction();
    try {
      super.markAsDeleted(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking read of one user's live documents. Rows whose user_global_id is the empty string are
   * returned to every caller alongside that caller's own rows. Rows with deleted set are left out.
   * Every row is rebuilt in full, and a row whose created or status converts to null throws and
   * discards the partial list.
   */
  @Override
  public List<Document> getAll(final String userGlobalId) {
    final String _sql = "SELECT * FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 0";
    // acquire takes a query object from a shared pool, sized for one argument. It goes back to the
    // pool in the finally block and must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    // The false flag uses the cursor as SQLite returns it, which is enough for this single forward
    // pass. The null signal means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // right away if SELECT * no longer yields one of these names.
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // getCount sizes the list up front. An empty result gives an empty, non-null list.
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        // doc_id is read without a null check and converted back to a UUID by the converter, the
        // counterpart of uuidToString on the write side.
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        // created is required. The long is read as a Long and converted, and a NULL column or any
        // value longToDate turns into null stops the read with IllegalStateException.
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        // modified keeps its null. A NULL column gives a null Long, and whatever longToDate
        // returns for it is passed on unchecked.
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        // creation_expert has no isNull check. getString hands a NULL on as null, and
        // stringToCreationExpert decides what that becomes.
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        // status is the second required field. A NULL column, or an integer that integerToStatus
        // maps to null, throws IllegalStateException for the whole read.
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          // Only a non-NULL column reaches the local string-to-enum switch, where unknown text
          // throws IllegalArgumentException.
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        // is_duplicate is read with getInt and any non-zero value becomes true. For example, a
        // stored 2 reads as true.
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        // A NULL meta_data_base reaches stringToMetadata as a null String. Unlike created and
        // status, its result is not checked.
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        // The arguments follow the Document constructor's parameter order, which matches the
        // insert column order. Reordering the constructor means reordering this call in every read
        // loop.
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when a row throws
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flow form of getAll with the same filter. The argument is bound once, here, and the same
   * pooled statement is re-run on every change. Every emission therefore reflects the userGlobalId
   * given at the call.
   */
  @Override
  public Flow<List<Document>> getAllFlow(final String userGlobalId) {
    final String _sql = "SELECT * FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    // false means each run happens without a transaction. Only the document table is observed, so
    // changes to any other table trigger no new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"document"}, new Callable<List<Document>>() {
      @Override
      @NonNull
      public List<Document> call() throws Exception {
        // Each invalidation of the document table calls this again with the same bound statement.
        // Only the cursor is opened and closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
          final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
          final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
          final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
          final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
          final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Document _item;
            final UUID _tmpDocId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDocId);
            _tmpDocId = __converters.stringToUuid(_tmp);
            final String _tmpUserGlobalId;
            _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            final Date _tmpCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmp_2 = __converters.longToDate(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreated = _tmp_2;
            }
            final Date _tmpModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
            }
            _tmpModified = __converters.longToDate(_tmp_3);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final CreationExpert _tmpCreationExpert;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
            _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
            final String _tmpDocumentType;
            _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
            final DocumentStatus _tmpStatus;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
            if (_tmp_6 == null) {
              throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
            } else {
              _tmpStatus = _tmp_6;
            }
            final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
            if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
              _tmpResponseMessageUpload = null;
            } else {
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
              _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
            }
            final boolean _tmpIsDuplicate;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
            _tmpIsDuplicate = _tmp_8 != 0;
            final MetadataBase1 _tmpMetadataBase;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
            }
            _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
            final boolean _tmpDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_10 != 0;
            _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is handed back only when this Callable object is finalized, not
        // after each run. Every re-run of the flow needs it with its argument still bound.
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of the given user's rows that have no server_id. Unlike getAll, it does not add
   * rows with an empty user_global_id and does not filter on deleted. Soft-deleted documents
   * without a server_id are returned too.
   */
  @Override
  public List<Document> getAllWithoutServerId(final String userGlobalId) {
    final String _sql = "SELECT * \n"
            + "            FROM document \n"
            + "            WHERE (user_global_id = ?) \n"
            + "            AND server_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's rows with status 5 that already have a server_id. Only status and server_id
   * are tested. meta_data_base is not part of the filter, and deleted rows are not excluded.
   */
  @Override
  public List<Document> getWithoutMetaData(final String userGlobalId) {
    final String _sql = "SELECT * \n"
            + "            FROM document \n"
            + "            WHERE (user_global_id = ?) \n"
            + "            AND status IN (5)\n"
            + "            AND server_id is not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the documents whose server_id is in serverIds, each with its category, field values,
   * altered field values and tags. ids is the list of field names used in the two field joins of
   * the SQL. The main query, the three relation fetches and the mapping all run in one transaction
   * on the calling thread.
   */
  @Override
  public List<DocumentWithFields> getWithFieldsByServer(final List<String> serverIds,
      final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // Only document and cat columns are selected. The two field joins further down add no selected
    // columns. Rows they repeat are folded back together by DISTINCT, so each document appears
    // once per distinct category row.
    _stringBuilder.append("    SELECT DISTINCT document.*, cat.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("    FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- Here the cat field value is joined, the priority of the different cats when existing are as following:");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- server detected cat with highest possibility");
    _stringBuilder.append("\n");
    // cat_field yields one row per document, carrying the chosen category id in cat_id. It is
    // written over the whole document table and then joined back on doc_id.
    _stringBuilder.append("        SELECT DISTINCT document.doc_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("        CASE ");
    _stringBuilder.append("\n");
    // The CASE branches are tried top to bottom, and the first one with an existing row wins.
    // Example: a document with user_TaxCatID_1 in document_field and also des_TaxCatID_1 takes the
    // user_TaxCatID_1 value. If document_field_altered also holds user_TaxCatID_1 for it, that
    // altered value wins over both. When several rows match one branch, the scalar subquery takes
    // the first one SQLite returns.
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main  WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    // There is no ELSE. A document matching none of the four branches gets a NULL cat_id, which
    // matches no category row and ends up as a null Category.
    _stringBuilder.append("        END AS cat_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) cat_field ON cat_field.doc_id = document.doc_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM category ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        UNION ");
    _stringBuilder.append("\n");
    // This literal row is joined in alongside the stored categories, so a cat_id of 90001 finds a
    // match even when category has no such row. UNION needs category to have exactly four columns,
    // in the order trace_id, id, name, parent_id. UNION also drops a stored row identical to this
    // literal one.
    _stringBuilder.append("        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id");
    _stringBuilder.append("\n");
    // A category whose id equals its own parent_id never matches. IS NOT treats NULL as an
    // ordinary value, so a row with a NULL parent_id, like the literal one, always passes this
    // test.
    _stringBuilder.append("    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id");
    _stringBuilder.append("\n");
    // Both field joins filter on field IN the ids list. The same list is therefore bound twice,
    // once for each join.
    _stringBuilder.append("    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one comma-separated ? per element. For an empty ids list it writes
    // nothing, leaving IN (), which SQLite accepts and treats as matching no row. The left joins
    // then find nothing, but documents are still returned.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    // Limits the result to documents whose server_id is in serverIds. An empty list yields IN ()
    // and no documents at all.
    _stringBuilder.append("WHERE document.server_id IN (");
    final int _inputSize_2 = serverIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One parameter per placeholder. Example: two field names in ids and three serverIds give 2 +
    // 2 + 3 = 7 parameters.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding order must follow placeholder order in the text. ids fill the first join's
    // positions, ?1 and ?2 in the example above.
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The second join starts right after the first list; in the example, ids go again at ?3 and
    // ?4.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : ids) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    // serverIds take the last positions, ?5 to ?7 in the example.
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (String _item_2 : serverIds) {
      _statement.bindString(_argIndex, _item_2);
      _argIndex++;
    }
    // The relation fetchers issue their own queries. Keeping them between beginTransaction() and setTransactionSuccessful() puts all
    // four reads inside the same bracket as the main query.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The copy flag is true here, as in every read below that walks its cursor twice. The
      // single-pass reads pass false.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
        final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
        final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
        final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
        final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
        final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
        final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
        final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
        final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
        final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
        final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        // These four columns come from cat.*. A document with no matching category has NULL in all
        // four.
        final int _cursorIndexOfTraceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trace_id");
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
        // One map per relation, keyed by doc_id text. The first pass fills the keys, and each
        // value list is then filled by the matching fetch method.
        final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _collectionFields = new androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _collectionAlteredFields = new androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<Tag>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<Tag>>();
        // The first pass only collects keys. containsKey keeps one list per doc_id, so several
        // rows for the same document share one list.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionFields.containsKey(_tmpKey)) {
            _collectionFields.put(_tmpKey, new ArrayList<DocumentFieldValue>());
          }
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionAlteredFields.containsKey(_tmpKey_1)) {
            _collectionAlteredFields.put(_tmpKey_1, new ArrayList<AlteredDocumentFieldValue>());
          }
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionTags.containsKey(_tmpKey_2)) {
            _collectionTags.put(_tmpKey_2, new ArrayList<Tag>());
          }
        }
        // Rewinds to before the first row so the second loop can start again with moveToNext.
        _cursor.moveToPosition(-1);
        // The three fetches run after all keys are known and before any result is built. Each
        // issues its own IN query on the doc_id keys and appends to the lists already in the maps.
        __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_collectionFields);
        __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_collectionAlteredFields);
        __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_collectionTags);
        // Sized by the main cursor's row count. A document that matches more than one category row
        // yields one entry per row, all sharing the same relation lists.
        final List<DocumentWithFields> _result = new ArrayList<DocumentWithFields>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DocumentWithFields _item_3;
          final Document _tmpDocument;
          final UUID _tmpDocId;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfDocId);
          _tmpDocId = __converters.stringToUuid(_tmp);
          final String _tmpUserGlobalId;
          _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final Date _tmpCreated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
          }
          final Date _tmp_2 = __converters.longToDate(_tmp_1);
          if (_tmp_2 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreated = _tmp_2;
          }
          final Date _tmpModified;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
          }
          _tmpModified = __converters.longToDate(_tmp_3);
          final int _tmpPageCount;
          _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpMimeType;
          if (_cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          }
          final CreationExpert _tmpCreationExpert;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
          _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
          final String _tmpDocumentType;
          _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
          final DocumentStatus _tmpStatus;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
          }
          final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
          if (_tmp_6 == null) {
            throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
          } else {
            _tmpStatus = _tmp_6;
          }
          final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
          if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
            _tmpResponseMessageUpload = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
            _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
          }
          final boolean _tmpIsDuplicate;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
          _tmpIsDuplicate = _tmp_8 != 0;
          final MetadataBase1 _tmpMetadataBase;
          final String _tmp_9;
          if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
          }
          _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
          final boolean _tmpDeleted;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_10 != 0;
          _tmpDocument = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
          final Category _tmpCategory;
          // A Category is built unless all four category columns are NULL, which is what the left
          // join gives when no category matched.
          if (!(_cursor.isNull(_cursorIndexOfTraceId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentId))) {
            final long _tmpTraceId;
            // getLong and getInt give 0 for a NULL column, so a matched row with a NULL trace_id
            // or id yields 0 there. Only name and parent_id keep their null.
            _tmpTraceId = _cursor.getLong(_cursorIndexOfTraceId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            _tmpCategory = new Category(_tmpTraceId,_tmpId,_tmpName,_tmpParentId);
          } else {
            _tmpCategory = null;
          }
          // The list is found by the same doc_id text used as its key in the first pass, so the
          // lookup always finds one. That list holds what the fetch added, or nothing if the
          // document has no such rows.
          final ArrayList<DocumentFieldValue> _tmpFieldsCollection = _collectionFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<AlteredDocumentFieldValue> _tmpAlteredFieldsCollection = _collectionAlteredFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfDocId));
          _item_3 = new DocumentWithFields(_tmpDocument,_tmpFieldsCollection,_tmpAlteredFieldsCollection,_tmpCategory,_tmpTagsCollection);
          _result.add(_item_3);
        }
        // setTransactionSuccessful() is reached only after every row has been mapped. An exception from any row, such as
        // a null created date, skips it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same query and mapping as getWithFieldsByServer, but documents are selected by doc_id text.
   * docIds must be in the form uuidToString writes. Runs blocking, in its own transaction.
   */
  @Override
  public List<DocumentWithFields> getWithFields(final List<String> docIds, final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("    SELECT DISTINCT document.*, cat.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("    FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- Here the cat field value is joined, the priority of the different cats when existing are as following:");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- server detected cat with highest possibility");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT DISTINCT document.doc_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("        CASE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main  WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END AS cat_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) cat_field ON cat_field.doc_id = document.doc_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM category ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        UNION ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    // docIds fill the last placeholders, after the two copies of ids.
    _stringBuilder.append("WHERE document.doc_id IN (");
    final int _inputSize_2 = docIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: one field name and two doc ids give 1 + 1 + 2 = 4 parameters. The name goes at ?1
    // and again at ?2, and the doc ids at ?3 and ?4.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : ids) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (String _item_2 : docIds) {
      _statement.bindString(_argIndex, _item_2);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
        final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
        final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
        final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
        final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
        final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
        final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
        final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
        final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
        final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
        final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfTraceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trace_id");
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
        final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _collectionFields = new androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _collectionAlteredFields = new androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<Tag>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<Tag>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionFields.containsKey(_tmpKey)) {
            _collectionFields.put(_tmpKey, new ArrayList<DocumentFieldValue>());
          }
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionAlteredFields.containsKey(_tmpKey_1)) {
            _collectionAlteredFields.put(_tmpKey_1, new ArrayList<AlteredDocumentFieldValue>());
          }
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionTags.containsKey(_tmpKey_2)) {
            _collectionTags.put(_tmpKey_2, new ArrayList<Tag>());
          }
        }
        // The same rewind as in getWithFieldsByServer. The relation lists must be complete before
        // the second loop reads them.
        _cursor.moveToPosition(-1);
        __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_collectionFields);
        __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_collectionAlteredFields);
        __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_collectionTags);
        final List<DocumentWithFields> _result = new ArrayList<DocumentWithFields>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DocumentWithFields _item_3;
          final Document _tmpDocument;
          final UUID _tmpDocId;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfDocId);
          _tmpDocId = __converters.stringToUuid(_tmp);
          final String _tmpUserGlobalId;
          _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final Date _tmpCreated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
          }
          final Date _tmp_2 = __converters.longToDate(_tmp_1);
          if (_tmp_2 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreated = _tmp_2;
          }
          final Date _tmpModified;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
          }
          _tmpModified = __converters.longToDate(_tmp_3);
          final int _tmpPageCount;
          _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpMimeType;
          if (_cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          }
          final CreationExpert _tmpCreationExpert;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
          _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
          final String _tmpDocumentType;
          _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
          final DocumentStatus _tmpStatus;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
          }
          final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
          if (_tmp_6 == null) {
            throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
          } else {
            _tmpStatus = _tmp_6;
          }
          final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
          if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
            _tmpResponseMessageUpload = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
            _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
          }
          final boolean _tmpIsDuplicate;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
          _tmpIsDuplicate = _tmp_8 != 0;
          final MetadataBase1 _tmpMetadataBase;
          final String _tmp_9;
          if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
          }
          _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
          final boolean _tmpDeleted;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_10 != 0;
          _tmpDocument = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
          final Category _tmpCategory;
          if (!(_cursor.isNull(_cursorIndexOfTraceId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentId))) {
            final long _tmpTraceId;
            _tmpTraceId = _cursor.getLong(_cursorIndexOfTraceId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            _tmpCategory = new Category(_tmpTraceId,_tmpId,_tmpName,_tmpParentId);
          } else {
            _tmpCategory = null;
          }
          final ArrayList<DocumentFieldValue> _tmpFieldsCollection = _collectionFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<AlteredDocumentFieldValue> _tmpAlteredFieldsCollection = _collectionAlteredFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfDocId));
          _item_3 = new DocumentWithFields(_tmpDocument,_tmpFieldsCollection,_tmpAlteredFieldsCollection,_tmpCategory,_tmpTagsCollection);
          _result.add(_item_3);
        }
        // setTransactionSuccessful() runs only after every row has been mapped without throwing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flow variant for a single result. It runs the doc_id version of the query but emits only the
   * first row, or null when nothing matches.
   */
  @Override
  public Flow<DocumentWithFields> getWithFieldsFlow(final List<String> docIds,
      final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("    SELECT DISTINCT document.*, cat.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("    FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- Here the cat field value is joined, the priority of the different cats when existing are as following:");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- server detected cat with highest possibility");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT DISTINCT document.doc_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("        CASE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main  WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END AS cat_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) cat_field ON cat_field.doc_id = document.doc_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM category ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        UNION ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("WHERE document.doc_id IN (");
    final int _inputSize_2 = docIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // With an empty ids list the count is just docIds.size(). Both field joins then get IN () and
    // contribute nothing.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : ids) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (String _item_2 : docIds) {
      _statement.bindString(_argIndex, _item_2);
      _argIndex++;
    }
    // true makes each run transactional. The six tables are document, category, both field tables
    // and the two tag tables, which are all the tables the main query and the fetches read. A
    // change in any of them triggers a new emission.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"document_field","document_field_altered","document_tag_cross_ref","tag","document","category"}, new Callable<DocumentWithFields>() {
      @Override
      public DocumentWithFields call() throws Exception {
        // Each run opens its own beginTransaction()/setTransactionSuccessful()/endTransaction() bracket around the main read and the fetches.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
            final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
            final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
            final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
            final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
            final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTraceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trace_id");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _collectionFields = new androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>>();
            final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _collectionAlteredFields = new androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>>();
            final androidx.collection.ArrayMap<String, ArrayList<Tag>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<Tag>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionFields.containsKey(_tmpKey)) {
                _collectionFields.put(_tmpKey, new ArrayList<DocumentFieldValue>());
              }
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionAlteredFields.containsKey(_tmpKey_1)) {
                _collectionAlteredFields.put(_tmpKey_1, new ArrayList<AlteredDocumentFieldValue>());
              }
              final String _tmpKey_2;
              _tmpKey_2 = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionTags.containsKey(_tmpKey_2)) {
                _collectionTags.put(_tmpKey_2, new ArrayList<Tag>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_collectionFields);
            __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_collectionAlteredFields);
            __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_collectionTags);
            final DocumentWithFields _result;
            // Keys were collected and relations fetched for every row, but only the first row
            // becomes the result. With no ORDER BY, which row comes first when docIds match
            // several documents is left to SQLite.
            if (_cursor.moveToFirst()) {
              final Document _tmpDocument;
              final UUID _tmpDocId;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDocId);
              _tmpDocId = __converters.stringToUuid(_tmp);
              final String _tmpUserGlobalId;
              _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
              final String _tmpServerId;
              if (_cursor.isNull(_cursorIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
              }
              final Date _tmpCreated;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
              }
              final Date _tmp_2 = __converters.longToDate(_tmp_1);
              if (_tmp_2 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpCreated = _tmp_2;
              }
              final Date _tmpModified;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __converters.longToDate(_tmp_3);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final String _tmpFileName;
              if (_cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
              }
              final String _tmpMimeType;
              if (_cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
              }
              final CreationExpert _tmpCreationExpert;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
              _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
              final String _tmpDocumentType;
              _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
              final DocumentStatus _tmpStatus;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
              }
              final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
              if (_tmp_6 == null) {
                throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
              } else {
                _tmpStatus = _tmp_6;
              }
              final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
              if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
                _tmpResponseMessageUpload = null;
              } else {
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
                _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
              }
              final boolean _tmpIsDuplicate;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
              _tmpIsDuplicate = _tmp_8 != 0;
              final MetadataBase1 _tmpMetadataBase;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
              }
              _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
              final boolean _tmpDeleted;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_10 != 0;
              _tmpDocument = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
              final Category _tmpCategory;
              if (!(_cursor.isNull(_cursorIndexOfTraceId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentId))) {
                final long _tmpTraceId;
                _tmpTraceId = _cursor.getLong(_cursorIndexOfTraceId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpParentId;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                  _tmpParentId = null;
                } else {
                  _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                }
                _tmpCategory = new Category(_tmpTraceId,_tmpId,_tmpName,_tmpParentId);
              } else {
                _tmpCategory = null;
              }
              final ArrayList<DocumentFieldValue> _tmpFieldsCollection = _collectionFields.get(_cursor.getString(_cursorIndexOfDocId));
              final ArrayList<AlteredDocumentFieldValue> _tmpAlteredFieldsCollection = _collectionAlteredFields.get(_cursor.getString(_cursorIndexOfDocId));
              final ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfDocId));
              _result = new DocumentWithFields(_tmpDocument,_tmpFieldsCollection,_tmpAlteredFieldsCollection,_tmpCategory,_tmpTagsCollection);
            } else {
              // No matching row: null is emitted, and the transaction is still marked successful
              // below.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // As in getAllFlow, the statement bound above serves every re-run and is released only when
      // this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns only the server_id column of the user's live rows with the given status, including the
   * empty-string user rows as in getAll. A matching row with a NULL server_id contributes a null
   * entry, since getString gives null for NULL.
   */
  @Override
  public List<String> getServerIdsOfDocumentStatus(final String userGlobalId, final int status) {
    final String _sql = "SELECT server_id FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 0 AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    _argIndex = 2;
    // status is bound as a number at ?2 and compared with the stored integer. Callers must pass
    // the value statusToInteger would store.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Position 0 is the single selected column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of the user's rows with status 6 or 7 that have no server_id. Empty-string user
   * rows are not included, and deleted rows are not filtered out.
   */
  @Override
  public List<Document> getWaitingForUpload(final String userGlobalId) {
    final String _sql = "SELECT * \n"
            + "            FROM document \n"
            + "            WHERE (user_global_id = ?) \n"
            + "            AND status IN (6, 7)\n"
            + "            AND server_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flow over the same selection as getWaitingForUpload, re-run whenever the document table
   * changes. It is bound once with the given user id.
   */
  @Override
  public Flow<List<Document>> getWaitingForUploadFlow(
      final String userGlobalId) {
    final String _sql = "SELECT * \n"
            + "            FROM document \n"
            + "            WHERE (user_global_id = ?) \n"
            + "            AND status IN (6, 7)\n"
            + "            AND server_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"document"}, new Callable<List<Document>>() {
      @Override
      @NonNull
      public List<Document> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
          final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
          final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
          final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
          final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
          final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Document _item;
            final UUID _tmpDocId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDocId);
            _tmpDocId = __converters.stringToUuid(_tmp);
            final String _tmpUserGlobalId;
            _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            final Date _tmpCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmp_2 = __converters.longToDate(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreated = _tmp_2;
            }
            final Date _tmpModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
            }
            _tmpModified = __converters.longToDate(_tmp_3);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final CreationExpert _tmpCreationExpert;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
            _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
            final String _tmpDocumentType;
            _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
            final DocumentStatus _tmpStatus;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
            if (_tmp_6 == null) {
              throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
            } else {
              _tmpStatus = _tmp_6;
            }
            final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
            if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
              _tmpResponseMessageUpload = null;
            } else {
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
              _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
            }
            final boolean _tmpIsDuplicate;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
            _tmpIsDuplicate = _tmp_8 != 0;
            final MetadataBase1 _tmpMetadataBase;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
            }
            _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
            final boolean _tmpDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_10 != 0;
            _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one row by doc_id text and returns null when none matches. No user or deleted filter
   * applies, so any stored document with that id is returned.
   */
  @Override
  public Document getByDocId(final String docId) {
    final String _sql = "SELECT * FROM document WHERE doc_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // docId must be exactly the text uuidToString produced for the row. Any other text form of the
    // same UUID matches nothing.
    _statement.bindString(_argIndex, docId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Document _result;
      // moveToFirst is false for an empty result, which leads to the null below. Further rows, if
      // any, are ignored.
      if (_cursor.moveToFirst()) {
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _result = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The body is the inherited implementation, passed to RoomDatabaseKt.withTransaction together with the continuation.
   */
  @Override
  public Object updateDocumentStatus(final UUID docId, final DocumentStatus status,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DocumentDao_Impl.super.updateDocumentStatus(docId, status, __cont), $completion);
  }

  /**
   * Selects the user's rows without a server_id that are either in status 6 or 7, or in status 0
   * with one of three stored upload errors. Empty-string user rows are not included.
   */
  @Override
  public List<Document> getRestartableDocuments(final String userGlobalId) {
    // The three texts must equal names written by the local enum switch. Example: a status 0 row
    // with FILE_TOO_BIG is not returned, while one with USER_BLOCKED is. A NULL response message
    // never matches IN, so status 0 rows without an error stay out.
    final String _sql = "SELECT * \n"
            + "            FROM document \n"
            + "            WHERE (user_global_id = ?) \n"
            + "            AND (status IN (6, 7) OR (status = 0 AND response_message_upload IN ('USER_DISK_SPACE', 'USER_BLOCKED', 'UPLOAD_FAILED')))\n"
            + "            AND server_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as getServerIdsOfDocumentStatus, but it returns whole Document objects instead of
   * server ids.
   */
  @Override
  public List<Document> getDocumentsByStatus(final String userGlobalId, final int status) {
    final String _sql = "SELECT * FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 0 AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flow of every live document for the user, empty-string user rows included, each with its
   * category, fields, altered fields and tags. Each emission reloads the full list inside one
   * transaction.
   */
  @Override
  public Flow<List<DocumentWithFields>> getAllWithFieldsFlow(
      final String userGlobalId, final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("    SELECT DISTINCT document.*, cat.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("    FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- Here the cat field value is joined, the priority of the different cats when existing are as following:");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- server detected cat with highest possibility");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT DISTINCT document.doc_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("        CASE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main  WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END AS cat_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) cat_field ON cat_field.doc_id = document.doc_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM category ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        UNION ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    // user_global_id is qualified with document., while deleted is not. deleted must stay
    // unambiguous among the joined tables, because a same-named column in any of them would make
    // SQLite reject the query.
    _stringBuilder.append("WHERE (document.user_global_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR document.user_global_id = '') AND deleted = 0");
    final String _sql = _stringBuilder.toString();
    // The user id is the one fixed parameter, so the count is 1 + 2 × ids. Example: three field
    // names give ?1 to ?3 and ?4 to ?6 for the joins and ?7 for userGlobalId.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : ids) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    // userGlobalId takes the last position, after both copies of ids.
    _statement.bindString(_argIndex, userGlobalId);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"document_field","document_field_altered","document_tag_cross_ref","tag","document","category"}, new Callable<List<DocumentWithFields>>() {
      @Override
      @NonNull
      public List<DocumentWithFields> call() throws Exception {
        // Each run opens its own transaction, so the main query and the three fetches read the
        // database in the same state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
            final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
            final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
            final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
            final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
            final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTraceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trace_id");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _collectionFields = new androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>>();
            final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _collectionAlteredFields = new androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>>();
            final androidx.collection.ArrayMap<String, ArrayList<Tag>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<Tag>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionFields.containsKey(_tmpKey)) {
                _collectionFields.put(_tmpKey, new ArrayList<DocumentFieldValue>());
              }
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionAlteredFields.containsKey(_tmpKey_1)) {
                _collectionAlteredFields.put(_tmpKey_1, new ArrayList<AlteredDocumentFieldValue>());
              }
              final String _tmpKey_2;
              _tmpKey_2 = _cursor.getString(_cursorIndexOfDocId);
              if (!_collectionTags.containsKey(_tmpKey_2)) {
                _collectionTags.put(_tmpKey_2, new ArrayList<Tag>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_collectionFields);
            __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_collectionAlteredFields);
            __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_collectionTags);
            final List<DocumentWithFields> _result = new ArrayList<DocumentWithFields>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithFields _item_2;
              final Document _tmpDocument;
              final UUID _tmpDocId;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDocId);
              _tmpDocId = __converters.stringToUuid(_tmp);
              final String _tmpUserGlobalId;
              _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
              final String _tmpServerId;
              if (_cursor.isNull(_cursorIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
              }
              final Date _tmpCreated;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
              }
              final Date _tmp_2 = __converters.longToDate(_tmp_1);
              if (_tmp_2 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpCreated = _tmp_2;
              }
              final Date _tmpModified;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __converters.longToDate(_tmp_3);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final String _tmpFileName;
              if (_cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
              }
              final String _tmpMimeType;
              if (_cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
              }
              final CreationExpert _tmpCreationExpert;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
              _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
              final String _tmpDocumentType;
              _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
              final DocumentStatus _tmpStatus;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
              }
              final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
              if (_tmp_6 == null) {
                throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
              } else {
                _tmpStatus = _tmp_6;
              }
              final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
              if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
                _tmpResponseMessageUpload = null;
              } else {
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
                _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
              }
              final boolean _tmpIsDuplicate;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
              _tmpIsDuplicate = _tmp_8 != 0;
              final MetadataBase1 _tmpMetadataBase;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
              }
              _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
              final boolean _tmpDeleted;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_10 != 0;
              _tmpDocument = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
              final Category _tmpCategory;
              if (!(_cursor.isNull(_cursorIndexOfTraceId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentId))) {
                final long _tmpTraceId;
                _tmpTraceId = _cursor.getLong(_cursorIndexOfTraceId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpParentId;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                  _tmpParentId = null;
                } else {
                  _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                }
                _tmpCategory = new Category(_tmpTraceId,_tmpId,_tmpName,_tmpParentId);
              } else {
                _tmpCategory = null;
              }
              final ArrayList<DocumentFieldValue> _tmpFieldsCollection = _collectionFields.get(_cursor.getString(_cursorIndexOfDocId));
              final ArrayList<AlteredDocumentFieldValue> _tmpAlteredFieldsCollection = _collectionAlteredFields.get(_cursor.getString(_cursorIndexOfDocId));
              final ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfDocId));
              _item_2 = new DocumentWithFields(_tmpDocument,_tmpFieldsCollection,_tmpAlteredFieldsCollection,_tmpCategory,_tmpTagsCollection);
              _result.add(_item_2);
            }
            // Marked successful only after every row has been mapped. A row that throws ends this
            // emission with the exception, and the finally block ends the transaction unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow of the user's soft-deleted rows, empty-string user rows included. Only a stored 1 matches
   * deleted = 1, even though the read loops treat any non-zero value as true.
   */
  @Override
  public Flow<List<Document>> getMarkedAsDeletedFlow(final String userGlobalId) {
    final String _sql = "SELECT * FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"document"}, new Callable<List<Document>>() {
      @Override
      @NonNull
      public List<Document> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
          final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
          final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
          final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
          final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
          final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Document _item;
            final UUID _tmpDocId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDocId);
            _tmpDocId = __converters.stringToUuid(_tmp);
            final String _tmpUserGlobalId;
            _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            final Date _tmpCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmp_2 = __converters.longToDate(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreated = _tmp_2;
            }
            final Date _tmpModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
            }
            _tmpModified = __converters.longToDate(_tmp_3);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final CreationExpert _tmpCreationExpert;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
            _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
            final String _tmpDocumentType;
            _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
            final DocumentStatus _tmpStatus;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
            if (_tmp_6 == null) {
              throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
            } else {
              _tmpStatus = _tmp_6;
            }
            final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
            if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
              _tmpResponseMessageUpload = null;
            } else {
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
              _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
            }
            final boolean _tmpIsDuplicate;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
            _tmpIsDuplicate = _tmp_8 != 0;
            final MetadataBase1 _tmpMetadataBase;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
            }
            _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
            final boolean _tmpDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_10 != 0;
            _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking version of getMarkedAsDeletedFlow, with the same filter and row mapping.
   */
  @Override
  public List<Document> getMarkedAsDeleted(final String userGlobalId) {
    final String _sql = "SELECT * FROM document WHERE (user_global_id = ? OR user_global_id = '') AND deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userGlobalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking counterpart of getWithFieldsFlow. It fetches relations for every matching row, then
   * returns the first row as a DocumentWithFields, or null when docIds match nothing.
   */
  @Override
  public DocumentWithFields getSingleWithFields(final List<String> docIds,
      final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("    SELECT DISTINCT document.*, cat.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("    FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- Here the cat field value is joined, the priority of the different cats when existing are as following:");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- server detected cat with highest possibility");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT DISTINCT document.doc_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("        CASE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"user_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main WHERE main.field = \"system_TaxCatID_1\" AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            THEN (SELECT main.value FROM document_field main  WHERE main.field = \"des_TaxCatID_1\"AND main.doc_id = document.doc_id)");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END AS cat_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM document");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) cat_field ON cat_field.doc_id = document.doc_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able");
    _stringBuilder.append("\n");
    _stringBuilder.append("    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN (");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM category ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        UNION ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    _stringBuilder.append("WHERE document.doc_id IN (");
    final int _inputSize_2 = docIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: no field names and one doc id give 0 + 0 + 1 = 1 parameter, and that doc id sits at
    // ?1.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : ids) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (String _item_2 : docIds) {
      _statement.bindString(_argIndex, _item_2);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
        final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
        final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
        final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
        final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
        final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
        final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
        final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
        final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
        final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
        final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfTraceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trace_id");
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
        final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _collectionFields = new androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _collectionAlteredFields = new androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>>();
        final androidx.collection.ArrayMap<String, ArrayList<Tag>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<Tag>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionFields.containsKey(_tmpKey)) {
            _collectionFields.put(_tmpKey, new ArrayList<DocumentFieldValue>());
          }
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionAlteredFields.containsKey(_tmpKey_1)) {
            _collectionAlteredFields.put(_tmpKey_1, new ArrayList<AlteredDocumentFieldValue>());
          }
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfDocId);
          if (!_collectionTags.containsKey(_tmpKey_2)) {
            _collectionTags.put(_tmpKey_2, new ArrayList<Tag>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_collectionFields);
        __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_collectionAlteredFields);
        __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_collectionTags);
        final DocumentWithFields _result;
        // Relations were loaded for every key, even though only this first row is kept.
        if (_cursor.moveToFirst()) {
          final Document _tmpDocument;
          final UUID _tmpDocId;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfDocId);
          _tmpDocId = __converters.stringToUuid(_tmp);
          final String _tmpUserGlobalId;
          _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final Date _tmpCreated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
          }
          final Date _tmp_2 = __converters.longToDate(_tmp_1);
          if (_tmp_2 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreated = _tmp_2;
          }
          final Date _tmpModified;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
          }
          _tmpModified = __converters.longToDate(_tmp_3);
          final int _tmpPageCount;
          _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpMimeType;
          if (_cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          }
          final CreationExpert _tmpCreationExpert;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
          _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
          final String _tmpDocumentType;
          _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
          final DocumentStatus _tmpStatus;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
          }
          final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
          if (_tmp_6 == null) {
            throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
          } else {
            _tmpStatus = _tmp_6;
          }
          final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
          if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
            _tmpResponseMessageUpload = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
            _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
          }
          final boolean _tmpIsDuplicate;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
          _tmpIsDuplicate = _tmp_8 != 0;
          final MetadataBase1 _tmpMetadataBase;
          final String _tmp_9;
          if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
          }
          _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
          final boolean _tmpDeleted;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_10 != 0;
          _tmpDocument = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
          final Category _tmpCategory;
          if (!(_cursor.isNull(_cursorIndexOfTraceId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentId))) {
            final long _tmpTraceId;
            _tmpTraceId = _cursor.getLong(_cursorIndexOfTraceId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            _tmpCategory = new Category(_tmpTraceId,_tmpId,_tmpName,_tmpParentId);
          } else {
            _tmpCategory = null;
          }
          final ArrayList<DocumentFieldValue> _tmpFieldsCollection = _collectionFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<AlteredDocumentFieldValue> _tmpAlteredFieldsCollection = _collectionAlteredFields.get(_cursor.getString(_cursorIndexOfDocId));
          final ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfDocId));
          _result = new DocumentWithFields(_tmpDocument,_tmpFieldsCollection,_tmpAlteredFieldsCollection,_tmpCategory,_tmpTagsCollection);
        } else {
          _result = null;
        }
        // setTransactionSuccessful() is reached only when the single row mapped without throwing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Plain lookup by a list of server ids, with no user or deleted filter. Each id is bound as text
   * in list order. An empty list builds IN () and returns an empty list.
   */
  @Override
  public List<Document> getByServerIds(final List<String> serverIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM document WHERE server_id IN (");
    final int _inputSize = serverIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: three server ids produce ?,?,? in the text and are bound at ?1, ?2 and ?3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : serverIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item_1;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item_1 = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getByServerIds, but rows are matched on doc_id text, which must be in the form
   * uuidToString writes.
   */
  @Override
  public List<Document> getByDocIds(final List<String> docIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM document WHERE doc_id IN (");
    final int _inputSize = docIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : docIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfUserGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_global_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreationExpert = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creation_expert");
      final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResponseMessageUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "response_message_upload");
      final int _cursorIndexOfIsDuplicate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_duplicate");
      final int _cursorIndexOfMetaDataBase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data_base");
      final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Document _item_1;
        final UUID _tmpDocId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDocId);
        _tmpDocId = __converters.stringToUuid(_tmp);
        final String _tmpUserGlobalId;
        _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmp_2 = __converters.longToDate(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreated = _tmp_2;
        }
        final Date _tmpModified;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = __converters.longToDate(_tmp_3);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final CreationExpert _tmpCreationExpert;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCreationExpert);
        _tmpCreationExpert = __converters.stringToCreationExpert(_tmp_4);
        final String _tmpDocumentType;
        _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        final DocumentStatus _tmpStatus;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfStatus);
        }
        final DocumentStatus _tmp_6 = __converters.integerToStatus(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'de.priraria.box.database.types.DocumentStatus', but it was NULL.");
        } else {
          _tmpStatus = _tmp_6;
        }
        final DocumentUploadErrorResponseMessage _tmpResponseMessageUpload;
        if (_cursor.isNull(_cursorIndexOfResponseMessageUpload)) {
          _tmpResponseMessageUpload = null;
        } else {
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfResponseMessageUpload);
          _tmpResponseMessageUpload = __DocumentUploadErrorResponseMessage_stringToEnum(_tmp_7);
        }
        final boolean _tmpIsDuplicate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDuplicate);
        _tmpIsDuplicate = _tmp_8 != 0;
        final MetadataBase1 _tmpMetadataBase;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfMetaDataBase)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfMetaDataBase);
        }
        _tmpMetadataBase = __converters.stringToMetadata(_tmp_9);
        final boolean _tmpDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_10 != 0;
        _item_1 = new Document(_tmpDocId,_tmpUserGlobalId,_tmpServerId,_tmpCreated,_tmpModified,_tmpPageCount,_tmpFileName,_tmpMimeType,_tmpCreationExpert,_tmpDocumentType,_tmpStatus,_tmpResponseMessageUpload,_tmpIsDuplicate,_tmpMetadataBase,_tmpDeleted);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Checks for any row with this server_id, regardless of user or deleted flag.
   */
  @Override
  public boolean serverIdExist(final String serverId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM document WHERE server_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS always yields one row holding 0 or 1. The false branch is only a fallback for an
      // empty cursor.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query the caller builds and returns the integer in the first column of the first row,
   * or 0 when there is no row. Example: SELECT COUNT(*) FROM document returns the row count. No
   * transaction is opened here, and the query object stays with the caller and is not released.
   */
  @Override
  public int rawQuery(final androidx.sqlite.db.SimpleSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // getInt reads the first column whatever its stored type; a NULL there gives 0.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with the document_field rows whose doc_id equals that list's key. It
   * runs inside the caller's transaction and opens none of its own. An empty map returns at once
   * without any query.
   */
  private void __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<DocumentFieldValue>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 is SQLite's long-standing default limit on bound parameters in one statement. Above it,
    // the map is passed to RelationUtil.recursiveFetchArrayMap with a callback that re-enters this same method. The direct query
    // below therefore runs only with at most 999 keys.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (_tmpMap) -> {
        __fetchRelationshipdocumentFieldAsdeBuhlBoxDatabaseEntitiesDocumentFieldValue(_tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    // The columns are listed explicitly, so the fixed positions 0 to 4 used below stay valid
    // whatever other columns the table has.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `doc_id`,`field`,`value`,`field_type`,`entity_created` FROM `document_field` WHERE `doc_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The copy flag is false because this cursor is read once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name. -1 would mean the cursor has no doc_id column, and
      // the lists then stay as they are.
      final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "doc_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list above. doc_id is both the key column and the first entity
      // value.
      final int _cursorIndexOfDocId = 0;
      final int _cursorIndexOfField = 1;
      final int _cursorIndexOfValue = 2;
      final int _cursorIndexOfFieldType = 3;
      final int _cursorIndexOfEntityCreated = 4;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // The lookup picks the list for this row's document. A null list means the key is not in
        // the map, and that row is skipped.
        final ArrayList<DocumentFieldValue> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DocumentFieldValue _item_1;
          final String _tmpDocId;
          _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
          final String _tmpField;
          _tmpField = _cursor.getString(_cursorIndexOfField);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final ExtractFieldType _tmpFieldType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFieldType);
          // field_type has no isNull check and is converted by stringToExtractFieldType.
          _tmpFieldType = __converters.stringToExtractFieldType(_tmp);
          final Date _tmpEntityCreated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEntityCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEntityCreated);
          }
          // entity_created must map to a non-null Date. A null throws IllegalStateException and
          // abandons the enclosing read together with its beginTransaction()/setTransactionSuccessful()/endTransaction() bracket.
          final Date _tmp_2 = __converters.longToDate(_tmp_1);
          if (_tmp_2 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpEntityCreated = _tmp_2;
          }
          // Rows are appended in cursor order. With no ORDER BY, that order is whatever SQLite
          // returns.
          _item_1 = new DocumentFieldValue(_tmpDocId,_tmpField,_tmpValue,_tmpFieldType,_tmpEntityCreated);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same procedure as the document_field fetch, but reading document_field_altered into
   * AlteredDocumentFieldValue lists.
   */
  private void __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<AlteredDocumentFieldValue>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Above 999 keys, RelationUtil splits the map into chunks and calls back into this method for
    // each, so each query below binds at most 999 doc_ids. Example: 2,500 keys give chunks of 999,
    // 999 and 502.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (_tmpMap) -> {
        __fetchRelationshipdocumentFieldAlteredAsdeBuhlBoxDatabaseEntitiesAlteredDocumentFieldValue(_tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The same explicit column list as the document_field fetch, so positions 0 to 4 below mean
    // the same fields.
    _stringBuilder.append("SELECT `doc_id`,`field`,`value`,`field_type`,`entity_created` FROM `document_field_altered` WHERE `doc_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // As in the document_field fetch, a missing doc_id column leaves every list unchanged.
      final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "doc_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDocId = 0;
      final int _cursorIndexOfField = 1;
      final int _cursorIndexOfValue = 2;
      final int _cursorIndexOfFieldType = 3;
      final int _cursorIndexOfEntityCreated = 4;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<AlteredDocumentFieldValue> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AlteredDocumentFieldValue _item_1;
          final String _tmpDocId;
          _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
          final String _tmpField;
          _tmpField = _cursor.getString(_cursorIndexOfField);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final ExtractFieldType _tmpFieldType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFieldType);
          _tmpFieldType = __converters.stringToExtractFieldType(_tmp);
          final Date _tmpEntityCreated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEntityCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEntityCreated);
          }
          // A NULL entity_created throws here too, abandoning the whole read along with its
          // transaction.
          final Date _tmp_2 = __converters.longToDate(_tmp_1);
          if (_tmp_2 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpEntityCreated = _tmp_2;
          }
          _item_1 = new AlteredDocumentFieldValue(_tmpDocId,_tmpField,_tmpValue,_tmpFieldType,_tmpEntityCreated);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list with the tags linked to that document through document_tag_cross_ref. The
   * INNER JOIN drops junction rows whose tag_id has no tag row. A tag linked to several requested
   * documents comes back once per document, each time as a new Tag object.
   */
  private void __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<Tag>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Chunking above 999 keys works as in the two field fetchers.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (_tmpMap) -> {
        __fetchRelationshiptagAsdeBuhlBoxDatabaseEntitiesTag(_tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Tag columns are aliased to their own names, and the junction's doc_id comes last, at
    // position 4, the key position used below.
    _stringBuilder.append("SELECT `tag`.`tag_id` AS `tag_id`,`tag`.`server_id` AS `server_id`,`tag`.`user_global_id` AS `user_global_id`,`tag`.`tag_label` AS `tag_label`,_junction.`doc_id` FROM `document_tag_cross_ref` AS _junction INNER JOIN `tag` ON (_junction.`tag_id` = `tag`.`tag_id`) WHERE _junction.`doc_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // doc_id column of the junction table
      final int _itemKeyIndex = 4;
      final int _cursorIndexOfTagId = 0;
      final int _cursorIndexOfServerId = 1;
      final int _cursorIndexOfUserGlobalId = 2;
      final int _cursorIndexOfTagLabel = 3;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows for doc_ids outside this map are skipped by the null check.
        final ArrayList<Tag> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Tag _item_1;
          final UUID _tmpTagId;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfTagId);
          // tag_id is stored as UUID text and converted back with the same converter used for
          // doc_id. user_global_id and tag_label are read without a null check.
          _tmpTagId = __converters.stringToUuid(_tmp);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final String _tmpUserGlobalId;
          _tmpUserGlobalId = _cursor.getString(_cursorIndexOfUserGlobalId);
          final String _tmpTagLabel;
          _tmpTagLabel = _cursor.getString(_cursorIndexOfTagLabel);
          // A new Tag is built for each junction row, so the same tag attached to two documents
          // gives two separate objects.
          _item_1 = new Tag(_tmpTagId,_tmpServerId,_tmpUserGlobalId,_tmpTagLabel);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
