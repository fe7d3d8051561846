/*
 * Writes contacts into the device address book through one ContactsContract batch per call, and
 * can delete every raw contact; both need the contacts write permission.
 */
package com.cyrevo.kybs.utility;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * 通讯录工具类：导入联系人、清空通讯录
 */
public class MailUtility {

    /**
     * Plain holder for a name and number, the input unit of insertMailList.
     */
    public static class PhoneBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /** 每个号码写成一个联系人 */
    public static void insertMailList(Context context, ArrayList<PhoneBean> listPhone) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (PhoneBean bean : listPhone) {
            // Index of this contact's raw-contact insert within ops; the back references below
            // resolve to the id that insert creates. For the second bean it is 3, with the name
            // and phone rows at 4 and 5.
            int rawIndex = ops.size();
            // A null account type and name create a contact tied to no account.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, bean.getName()).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, bean.getPhone())
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        // All inserts go in one batch, and a failure propagates to the caller; an empty list sends
        // an empty batch.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** 删除通讯录中的所有联系人 */
    public static void deleteMail(Context context) {
        // A null selection matches every raw contact that the resolver lets this app delete.
        context.getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
    }
}
