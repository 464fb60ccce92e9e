/*
 * Writes each stored contact's vCard text into the device contacts on a worker thread and reports
 * a count to a ContactMessageHandler. run takes a snapshot of ContactStorage.getContacts(). For
 * records with id 2 it only adjusts successCount; for the rest it picks a device account whose
 * name contains Phone, phone or PHONE and calls importModel. importModel builds a
 * VCardEntryBuilder that writes through ContentResolverWrapper, and readVCard feeds the text
 * through the 2.1, 3.0 and 4.0 parsers in turn. Records that fail to parse are removed from
 * storage. After the loop the handler gets 1001, ChangeContactsStorage.onDbChange runs, and
 * DbChangeHandler is sent message 0.
 */
package com.mivaro.sync.vard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.mivaro.sync.cache.ContactMessageHandler;
import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.contacts.ChangeContactsStorage;
import com.mivaro.sync.database.cache.DbChangeHandler;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.ContactSyncService;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.vard.parser.ContentResolverWrapper;
import com.mivaro.sync.vard.parser.VCardEntryBuilder;
import com.mivaro.sync.vard.parser.VCardEntryGroup;
import com.mivaro.sync.vard.parser.VCardEntryListener;
import com.mivaro.sync.vard.parser.VCardParser;
import com.mivaro.sync.vard.parser.VCardParserV21;
import com.mivaro.sync.vard.parser.VCardParserV30;
import com.mivaro.sync.vard.parser.VCardParserV40;
import com.mivaro.sync.vard.parser.VCardSettings;
import com.mivaro.sync.vard.parser.exception.VCardException;
import com.mivaro.sync.vard.parser.exception.VCardFormatException;
import com.mivaro.sync.vard.parser.exception.VCardUnsupportedException;
import com.mivaro.sync.vard.parser.exception.VCardVersionException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VCardRecover extends Thread {

    int version;
    int successCount = 0;
    int addedCount = 0;
    int skipCount = 0;
    private VCardParser parser;
    private Context context = null;
    ContentResolver resolver;
    /**
     * Static, so all instances share it; it is true only while the import loop in run is
     * executing.
     */
    public static boolean running = false;
    private ContactMessageHandler handler = null;
    private DbChangeHandler dbHandler;
    /**
     * Encoding used to turn the vCard text into bytes for each parser attempt.
     */
    private String charset = "utf-8";
   

    /**
     * Leaves context, handler and resolver unset, while run and importModel both need them.
     */
    public VCardRecover() {
    }

    public VCardRecover(Context context, int type, ContactMessageHandler handler2) {
        this.version = type;
        this.context = context;
        this.handler = handler2;
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns 1003 when readVCard reports failure and 1001 otherwise, and sets the model's body to
     * null on 1001. The builder always writes through the content resolver. When addable is true,
     * a VCardInputCallback bound to this thread and the model also receives the entries. A
     * VCardException that escapes readVCard is logged and the method still returns 1001.
     */
    private int importModel(SmsRecord model, final Account account,
            boolean addable, final VCardSettings settings,final List<String> errorList) {
        int vcardType = settings.getVCardType();
        // A settings type of 0 is replaced by a fixed default before it reaches the builder and
        // the parsers.
        if (vcardType == 0) {
            vcardType = -1073741824;
        }
        final VCardEntryBuilder builder = new VCardEntryBuilder(vcardType, account,"UTF-8");
        builder.addEntryHandler(new ContentResolverWrapper(this.resolver));
        if (addable) {
            builder.addEntryHandler(new VCardInputCallback(this, model));
        }
        try {
            if (!readVCard(model.body, vcardType, builder, false, null)) {
                return 1003;
            }
        } catch (VCardException e) {
            Log.e("SYNC", "Never reach here.");
        }
        model.body = null;
        return 1001;
    }

    /**
     * 解析联系人vcard数据
     */
    private boolean readVCard(final String vcardData, final int vcardType,
            final VCardEntryListener listener, final boolean throwErrors,
            final List<String> results) throws VCardException {
        // The 2.1 parser is tried first. A VCardVersionException moves on to 3.0 and then 4.0, and
        // one from 4.0 becomes VCardUnsupportedException, which the outer catch turns into false.
        // The method returns true as soon as any parser finishes.
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(vcardData.getBytes(charset));
            parser = new VCardParserV21(vcardType);
            try {
                parser.parse(stream, listener);
                return true;
            } catch (VCardVersionException e1) {
                try {
                    stream.close();
                } catch (IOException e) {
                    GlobalTool.printLog("readOneVCardFile:IOException");
                }

                // Builder state left by the failed attempt is cleared before the retry. This is
                // done either on the listener itself or on each builder child of a
                // VCardEntryGroup.
                if (listener instanceof VCardEntryBuilder) {
                    ((VCardEntryBuilder) listener).clear();
                } else if (listener instanceof VCardEntryGroup) {
                    for (VCardEntryListener child : ((VCardEntryGroup) listener).getChildren()) {
                        if (child instanceof VCardEntryBuilder) {
                            ((VCardEntryBuilder) child).clear();
                        }
                    }
                }
                // The closed stream cannot be read again, so a new one is built from the same
                // string for the next parser.
                stream = new ByteArrayInputStream(vcardData.getBytes(charset));
            }

            try {
                parser = new VCardParserV30(vcardType);
                parser.parse(stream, listener);
                return true;
            } catch (VCardVersionException e1) {
                try {
                    stream.close();
                } catch (IOException e) {
                    GlobalTool.printLog("readOneVCardFile:IOException");
                }
                if (listener instanceof VCardEntryBuilder) {
                    ((VCardEntryBuilder) listener).clear();
                } else if (listener instanceof VCardEntryGroup) {
                    for (final VCardEntryListener child : ((VCardEntryGroup) listener).getChildren()) {
                        if (child instanceof VCardEntryBuilder) {
                            ((VCardEntryBuilder) child).clear();
                        }
                    }
                }
                stream = new ByteArrayInputStream(vcardData.getBytes(charset));
            }

            try {
                parser = new VCardParserV40(vcardType);
                parser.parse(stream, listener);
                return true;
            } catch (VCardVersionException e2) {
                throw new VCardUnsupportedException(
                        "vCard with unspported version.");
            }
        } catch (IOException e) {
            Log.e("SYNC", "IOException was emitted: " + e.getMessage());
            return false;
        } catch (VCardUnsupportedException e) {
            return false;
        } catch (VCardFormatException eFormat) {
            // A format error is rethrown only when throwErrors is true; importModel passes false,
            // so there it becomes a false result.
            if (eFormat instanceof VCardException && throwErrors) {
                throw (VCardException) eFormat;
            }
            return false;
        } finally {
            // Closes the last stream created, on every return path, including the early true
            // returns.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    GlobalTool.printLog("readOneVCardFile:IOException");
                }
            }
        }
    }

    /**
     * Copies the stored list so run can loop over a fixed snapshot while it removes records from
     * ContactStorage's own list.
     */
    public List<SmsRecord> loadModels() {
        List<SmsRecord> list = null;
        int size = ContactStorage.getContacts().size();

        if (ContactStorage.getContacts() != null) {
            list = new ArrayList<SmsRecord>(size + 1);
            for (SmsRecord model : ContactStorage.getContacts()) {
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public void run() {
        List<SmsRecord> list = loadModels();
        long starttime = System.currentTimeMillis();
        
        // With nothing to import, 1001 is sent at once with arg1 0, and onDbChange and the
        // DbChangeHandler message are skipped.
        if (list == null || list.size() == 0) {
            SyncLog.info("List service model is null");
            Message msg = new Message();
            msg.what = 1001;
            msg.arg1 = successCount;
            handler.sendMessage(msg);
            return;
        }
        AccountManager mAccountManager;
        int size = list.size();
        running = true;
        for (int i = 0; i < size; i++) {
            // remindtemp is successCount - 1, raised to 0 if negative. On cancel, stored records
            // from that index up to successCount are removed before stopping. Example:
            // successCount 3 gives remindtemp 2, so only index 2 is removed; successCount 0 gives
            // remindtemp 0 and nothing is removed.
            int remindtemp = successCount - 1;
            if(remindtemp<0)
               remindtemp=0;
            else if(remindtemp>ContactStorage.getContacts().size())
            	remindtemp=ContactStorage.getContacts().size()-1;
            	
            if (ContactSyncService.isSyncCancel()) {// 如果用户已经取消
                for (int j = remindtemp; j < successCount; j++) {
                    ContactStorage.getContacts().remove(j);
                }
                break;
            }
            SmsRecord model = list.get(i);
            // Records with id 2 are not imported. A rawId of "-1" drops the record from storage
            // and lowers successCount, and any other rawId raises it by one.
            if (2 == model.id) {
                if ("-1".equals(model.rawId)) {
                    ContactStorage.getContacts().remove(model);
                    successCount--;
                } else {
                    successCount++;
                }

            } else {
                try {
                    Account myAccount_ = null;
                    Account account = null;
                    mAccountManager = AccountManager.get(context);
                    Account[] account_ = mAccountManager.getAccounts();

                    // When several accounts match, the last one in getAccounts order is used; with
                    // no match, or no accounts at all, account stays null and is passed on as
                    // null.
                    if (account_ != null && account_.length != 0) {
                        for (Account a : account_) {
                            if (a != null
                                    && (a.name.contains("Phone")
                                            || a.name.contains("phone") || a.name
                                                .contains("PHONE"))) {
                                myAccount_ = a;
                            }
                        }
                        account = myAccount_; 
                    }
                    final int recoverType = importModel(model, account, true,
                            new VCardSettings(), null);
                  
                    // A parse failure removes that record object from storage and lowers
                    // successCount.
                    if (1003 == recoverType) {
                        ContactStorage.getContacts().remove(model);
                        successCount--;
                        Log.e("SYNC", " vcardRecover exception ");
                    }
                } catch (Exception e) {
                    // Any exception from the account lookup or the import is logged, the record
                    // stays in storage, and the loop goes on to the next record.
                    SyncLog.error("VCardRecover exception , must be null");
                }
            }
        }
        running = false;
        SyncLog.info("end input vcard to contact");
        Message msg = new Message();
        msg.what = 1001;
        // arg1 carries successCount minus skipCount, and arg2 carries addedCount.
        msg.arg1 = successCount - skipCount;
        msg.arg2 = addedCount;
        handler.sendMessage(msg);
        // onDbChange receives the time the import started. Both it and the DbChangeHandler message
        // run only after the handler has already been sent the result.
        ChangeContactsStorage.onDbChange(context, starttime);
        dbHandler = DbChangeHandler.getInstance();
        dbHandler.sendEmptyMessage(0);
        long time = System.currentTimeMillis() - starttime;
        SyncLog.info(successCount + "个联系人耗时 time = " + time);
    }
}
