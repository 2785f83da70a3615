/*
 * Keeps two SparseArray tables keyed by view type and filled once in the static initializer: one
 * holds the item View class and the other the class that a row's viewData is converted into.
 * buildItemHolders uses the data table to turn server rows into holders, and createView uses the
 * view table to build a view by reflection through its Context constructor. Both lookups use the
 * same key, so a holder's viewType picks the view made for its data. After class initialization
 * the tables are only read.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor5ViewData;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor7ViewData;
import com.brinovio.crmapp.entity.common.CustomerDetailListItem4ViewData;
import com.brinovio.crmapp.entity.common.CustomerEditorProvinceZ2ViewData;
import com.brinovio.crmapp.entity.common.CustomerFollow12ViewData;
import com.brinovio.crmapp.entity.common.CustomerFollow14ViewData;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.common.CustomerListMyFocus2ViewData;
import com.brinovio.crmapp.entity.common.CustomerListTotalNumber1ViewData;
import com.brinovio.crmapp.entity.common.FixedIncomeHeadContent23ViewData;
import com.brinovio.crmapp.entity.common.FixedIncomeHeadTitle22ViewData;
import com.brinovio.crmapp.entity.common.MessageCustomerDynamicZ4ViewData;
import com.brinovio.crmapp.entity.common.MessageCustomerServiceZ3ViewData;
import com.brinovio.crmapp.entity.common.MessageList27ViewData;
import com.brinovio.crmapp.entity.common.MessageListHead28ViewData;
import com.brinovio.crmapp.entity.common.MessageListZ6ViewData;
import com.brinovio.crmapp.entity.common.PEListItemViewData;
import com.brinovio.crmapp.entity.common.PrivateEquityDetailHead17ViewData;
import com.brinovio.crmapp.entity.common.PrivateEquityDetailPay18ViewData;
import com.brinovio.crmapp.entity.common.ProductBodyViewIData;
import com.brinovio.crmapp.entity.common.ProductPdfEntryZ44Data;
import com.brinovio.crmapp.entity.common.ProductWebContent19ViewData;
import com.brinovio.crmapp.entity.common.ProfitGroup38ViewData;
import com.brinovio.crmapp.entity.common.SunPrivateListItemViewData;
import com.brinovio.crmapp.entity.common.SunPrivateNetNotEnoughVViewData;
import com.brinovio.crmapp.entity.common.SunPrivateQViewData;
import com.brinovio.crmapp.entity.common.WorkspaceList30ViewData;
import com.brinovio.crmapp.entity.common.WorkspaceList31ViewData;
import com.brinovio.crmapp.entity.common.WorkspaceList32ViewData;
import com.brinovio.crmapp.entity.common.WorkspaceListZ5ViewData;
import com.brinovio.crmapp.view.base.ECRMViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's template rows into item holders and makes the item view of each row type.
 * Each type maps to one view class and the data class its setData takes; rows of other types
 * are left out.
 */
public class CRMViewUtils {

    /**
     * One row ready for display: its type, its converted data and its action.
     */
    public static class ItemHolder {
        /**
         * Key into both tables.
         */
        public int viewType;
        /**
         * An instance of the registered data class, or null when the row had no viewData.
         */
        public Object data;
        public Action action;
        /**
         * buildItemHolders leaves this null.
         */
        public String moduleName;
    }

    /**
     * Types with no entry here make createView return null.
     */
    private static final SparseArray<Class<? extends View>> viewClasses = new SparseArray<Class<? extends View>>();
    /**
     * A row is kept only when its type has an entry here. Several types share a data class: the
     * editor, remark, mobile editor and follow-content types all use CustomerAddOrEditor5ViewData.
     */
    private static final SparseArray<Class<?>> dataClasses = new SparseArray<Class<?>>();

    static {
        register(ECRMViewType._EnumCustomerListTotalNumber, _1CustomerListTotalNumberView.class, CustomerListTotalNumber1ViewData.class);
        register(ECRMViewType._EnumCustomerListMyFocus, _2CustomerListMyFocusView.class, CustomerListMyFocus2ViewData.class);
        register(ECRMViewType._EnumCustomerListItem, _3CustomerListItemView.class, CustomerListItem3ViewData.class);
        register(ECRMViewType._EnumCustomerDynamic, _4CustomerDynamicView.class, CustomerDetailListItem4ViewData.class);
        register(ECRMViewType._EnumCustomerEditor, _5CustomerAddOrEditorView.class, CustomerAddOrEditor5ViewData.class);
        register(ECRMViewType._EnumCustomerSingleChoice, _6CustomerAddOrEditorView.class, CustomerAddOrEditor6ViewData.class);
        register(ECRMViewType._EnumCustomerMutilChoice, _7CustomerAddOrEditorView.class, CustomerAddOrEditor7ViewData.class);
        register(ECRMViewType._EnumCustomerRemark, _8CustomerAddOrEditorView.class, CustomerAddOrEditor5ViewData.class);
        register(ECRMViewType._EnumCustomerMobileEditor, _9CustomerAddOrEditorView.class, CustomerAddOrEditor5ViewData.class);
        register(ECRMViewType._EnumCustomerFollowName, _12CustomerFollowView.class, CustomerFollow12ViewData.class);
        register(ECRMViewType._EnumCustomerFollowContent, _13CustomerFollowView.class, CustomerAddOrEditor5ViewData.class);
        register(14, _14CustomerFollowView.class, CustomerFollow14ViewData.class);
        register(ECRMViewType._EnumSunPrivateProductList, _15SunPrivateAndTrustListItemView.class, SunPrivateListItemViewData.class);
        register(ECRMViewType._EnumSunPEProductList, _16PEListItemView.class, PEListItemViewData.class);
        register(ECRMViewType._EnumPrivateEquityDetailHead17, _17PrivateEquityDetailHeaderView.class, PrivateEquityDetailHead17ViewData.class);
        register(ECRMViewType._EnumPrivateEquityPayInfo18, _18PrivateEquityDetailPayInfoView.class, PrivateEquityDetailPay18ViewData.class);
        register(ECRMViewType._EnumProductWebContentView19, _19ProductWebContentView.class, ProductWebContent19ViewData.class);
        register(ECRMViewType._EnumSunprivateDetailHead20, _20ProductAttrView.class, ProductBodyViewIData.class);
        register(ECRMViewType._EnumSunPrivateChartView21, _21SunPrivateChartView.class, SunPrivateQViewData.class);
        register(ECRMViewType._EnumFixedIncomeHeadTitle22, _22FixedIncomeHeadTitleView.class, FixedIncomeHeadTitle22ViewData.class);
        register(ECRMViewType._EnumFixedIncomeHeadContent23, _23FixedIncomeHeadContentView.class, FixedIncomeHeadContent23ViewData.class);
        register(ECRMViewType._EnumProductAttrView24, _24ProductAttrView.class, ProductBodyViewIData.class);
        register(ECRMViewType._EnumProductPdfEntryView25, _25ProductPdfEntryView.class, ProductPdfEntryZ44Data.class);
        register(ECRMViewType._EnumSunPrivateNetNotEnough26, _26SunPrivateNetNotEnoughView.class, SunPrivateNetNotEnoughVViewData.class);
        register(ECRMViewType._EnumMessageListItem27, _27MessageListItemView.class, MessageList27ViewData.class);
        register(ECRMViewType._EnumMessageListFirstItem28, _28MessageListHeadView.class, MessageListHead28ViewData.class);
        register(ECRMViewType._EnumMessageListBatchCustomItem29, _29MessageListBatchCustomView.class, MessageList27ViewData.class);
        register(ECRMViewType._EnumWorkspaceListNew30, _30WorkspaceListItemNew.class, WorkspaceList30ViewData.class);
        register(ECRMViewType._EnumWorkspaceListSthToDo31, _31WorkspaceListItemSthToDo.class, WorkspaceList31ViewData.class);
        register(ECRMViewType._EnumWorkspaceListFirstItem32, _32WorksapceListFirstItem.class, WorkspaceList32ViewData.class);
        register(ECRMViewType._EnumCustomerEditorProvince33, _33CustomerEditorProvinceView.class, CustomerEditorProvinceZ2ViewData.class);
        register(ECRMViewType._EnumMessageCustomerService34, _34MessageCustomerServiceView.class, MessageCustomerServiceZ3ViewData.class);
        register(ECRMViewType._EnumMessageCustomerDynamic35, _35MessageCustomerDynamicView.class, MessageCustomerDynamicZ4ViewData.class);
        register(ECRMViewType._EnumPickCustomer36, _36PickCustomerListItemView.class, CustomerListItem3ViewData.class);
        register(ECRMViewType._EnumWorkspaceListItem37, _37WorkspaceListItem.class, WorkspaceListZ5ViewData.class);
        register(ECRMViewType._EnumProfitGroup, _38ProfitGroupView.class, ProfitGroup38ViewData.class);
        register(ECRMViewType._EnumMessageListItem39, _39MessageListItemView.class, MessageListZ6ViewData.class);
    }

    /**
     * The only writer of both tables, and it always puts the same key into each. A type therefore
     * has a data class exactly when it has a view class, so each holder built has a view that
     * createView can look up.
     */
    private static void register(int viewType, Class<? extends View> viewClass, Class<?> dataClass) {
        viewClasses.put(viewType, viewClass);
        dataClasses.put(viewType, dataClass);
    }

    /**
     * One holder per row of a known type, its viewData turned into the type's data class.
     */
    public static ArrayList<ItemHolder> buildItemHolders(List<TemplateViewData> templates) {
        // A null list gives an empty list, never null.
        ArrayList<ItemHolder> holders = new ArrayList<ItemHolder>();
        if (templates == null) {
            return holders;
        }
        for (TemplateViewData template : templates) {
            // Null entries and unregistered types are skipped, and the remaining rows keep their
            // order. For example, a registered row, a null entry and a row of an unregistered type
            // give one holder.
            Class<?> dataClass = template == null ? null : dataClasses.get(template.type);
            if (dataClass == null) {
                continue;
            }
            ItemHolder holder = new ItemHolder();
            holder.viewType = template.type;
            holder.action = template.action;
            // An exception thrown by toJavaObject is not caught, so it ends the whole build.
            holder.data = template.viewData == null ? null : template.viewData.toJavaObject(dataClass);
            holders.add(holder);
        }
        return holders;
    }

    /**
     * Same result as buildItemHolders; each call returns a new list.
     */
    public static ArrayList<ItemHolder> toItemHolders(List<TemplateViewData> templates) {
        return buildItemHolders(templates);
    }

    /**
     * Same result as buildItemHolders; each call returns a new list.
     */
    public static ArrayList<ItemHolder> convertToItemHolders(List<TemplateViewData> templates) {
        return buildItemHolders(templates);
    }

    /**
     * A new item view for the type, or null for a type without one. The context must be the
     * activity: some views open screens or dialogs from it.
     */
    public static View createView(int viewType, Context context) {
        // Callers must handle null for an unregistered type.
        Class<? extends View> viewClass = viewClasses.get(viewType);
        if (viewClass == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor taking exactly one Context; a missing
            // one, or one that throws, becomes an IllegalStateException that names the type and
            // wraps the cause.
            return viewClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the view of type " + viewType, e);
        }
    }

    /**
     * Same as createView.
     */
    public static View createItemView(int viewType, Context context) {
        return createView(viewType, context);
    }
}
