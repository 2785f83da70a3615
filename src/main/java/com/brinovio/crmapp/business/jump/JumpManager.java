/*
 * Holds the URL scheme that JumpParser compares against, one shared JumpSession, and string keys
 * for the values carried with a jump, grouped in nested classes. startSession replaces any current
 * session with a new one for the given target, and endSession drops it, so at most one session
 * exists at a time. The session field is static while getSession is an instance method, so every
 * JumpManager instance returns the same session.
 */
package com.brinovio.crmapp.business.jump;

// 其他应用的协议格式为：协议://主机/路径？参数1=参数值&参数2=参数值
// 示例 ：本应用的协议://jumpUrl?type=1
public class JumpManager
{
    /**
     * Public and not final. It is set once in the static block below, and JumpParser reads it each
     * time it resolves a jump type, so reassigning it changes which URLs count as H5 jumps.
     */
    public static String SCHEME;
    private static JumpSession session;

    static
    {
        SCHEME = "zcmallweb";
    }

    public static final String KEY_SOURCE_PAGE = "key_intent_source_page";
    public static final String KEY_PARAM = "key_intent_jump_param";
    public static final String KEY_DESTINATION = "key_intent_jump_destination";

    /**
     * Discards any earlier session along with its pending flag; the new session starts with
     * pending false.
     */
    public static void startSession(String target)
    {
        session = new JumpSession();
        session.setTarget(target);
    }

    public static void endSession()
    {
        session = null;
    }

    /**
     * Returns null before startSession or after endSession.
     */
    public JumpSession getSession()
    {
        return session;
    }

    public static class KeywordKeys
    {
        public static final String KEYWORD = "keyword";
    }

    public static class PdfKeys
    {
        public static final String PDF_URL = "pdfUrl";
    }

    public static class SelectKeys
    {
        /**
         * Same string as CustomerIdKeys.CUSTOMER_ID, so both names read and write the same entry.
         */
        public static final String SELECT_CUSTOMER_ID = "customerId";
        public static final String CUSTOMER_NAME = "customerName";
        public static final String SELECT_CODE = "selectCode";
        public static final String IS_SELECT = "isSelect";
        public static final String FOLLOW_TYPE_TEL = "follow.type.tel";
    }

    public static class ProductKeys
    {
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_TYPE = "productType";
    }

    public static class MessageIdKeys
    {
        public static final String MESSAGE_ID = "messageId";
    }

    public static class TypeKeys
    {
        public static final String TYPE = "type";
    }

    public static class ReportKeys
    {
        public static final String URL = "url";
        public static final String TITLE= "title";
        public static final String PAGE_REPORT_NAME = "page_report_name";

        public static class SidKeys
        {
            public static final String SID = "sid";
            public static final String SID_TYPE = "sidType";
            public static final String SEXT = "sext";
        }
    }

    public static class IntentKeys
    {
        public static final String INTENT_URL = "intent_url";
        public static final String SOURCE = "source";
        public static final String CL = "cl";
        public static final int DEFAULT_TYPE=1;
    }

    public static class PushKeys
    {
        public static final String PUSH = "push";
    }

    public static class CustomerIdKeys
    {
        public static final String CUSTOMER_ID = "customerId";
    }

    public static class PicListKeys
    {
        public static final String PIC_LIST = "picList";
    }

    public static class UnusedKeys
    {
    }

    public static final String KEY_EXTERNAL_SOURCE = "external_jump_source";
}
