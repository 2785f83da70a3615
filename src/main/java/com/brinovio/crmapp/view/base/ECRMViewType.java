/*
 * Defines a fixed set of view types, each an ECRMViewType object with an int value and a name,
 * with matching plain int constants beside them. Each instance registers itself in a shared static
 * table while its constructor runs, so the table fills during class initialization in declaration
 * order. The two convert methods scan that table to map an int value or a name back to the
 * registered instance, and return null when nothing matches. Callers get instances either from the
 * static fields or through convert.
 */
package com.brinovio.crmapp.view.base;

import java.io.Serializable;

public final class ECRMViewType implements Serializable
{
    /**
     * Plain int forms of each type, usable as switch case labels; each is also passed as its
     * instance's table slot, so each must be unique and below 100. No constant uses 14.
     */
    public static final int   _EnumCustomerListTotalNumber = 1;
    public static final int   _EnumCustomerListMyFocus = 2;
    public static final int   _EnumCustomerListItem = 3;
    public static final int   _EnumCustomerDynamic = 4;
    public static final int   _EnumCustomerEditor = 5;
    public static final int   _EnumCustomerSingleChoice = 6;
    public static final int   _EnumCustomerMutilChoice = 7;
    public static final int   _EnumCustomerRemark = 8;
    public static final int   _EnumCustomerMobileEditor = 9;
    public static final int   _EnumCustomerEditorBasicInfoText = 10;
    public static final int   _EnumCustomerEditorContactInfoText = 11;
    public static final int   _EnumCustomerFollowName = 12;
    public static final int   _EnumCustomerFollowContent = 13;
    public static final int   _EnumSunPrivateProductList = 15;
    public static final int   _EnumSunPEProductList = 16;
    public static final int   _EnumPrivateEquityDetailHead17 = 17;
    public static final int   _EnumPrivateEquityPayInfo18 = 18;
    public static final int   _EnumProductWebContentView19 = 19;
    public static final int   _EnumSunprivateDetailHead20 = 20;
    public static final int   _EnumSunPrivateChartView21 = 21;
    public static final int   _EnumFixedIncomeHeadTitle22 = 22;
    public static final int   _EnumFixedIncomeHeadContent23 = 23;
    public static final int   _EnumProductAttrView24 = 24;
    public static final int   _EnumProductPdfEntryView25 = 25;
    public static final int   _EnumSunPrivateNetNotEnough26 = 26;
    public static final int   _EnumMessageListItem27 = 27;
    public static final int   _EnumMessageListFirstItem28 = 28;
    public static final int   _EnumMessageListBatchCustomItem29 = 29;
    public static final int   _EnumWorkspaceListNew30 = 30;
    public static final int   _EnumWorkspaceListSthToDo31 = 31;
    public static final int   _EnumWorkspaceListFirstItem32 = 32;
    public static final int   _EnumCustomerEditorProvince33 = 33;
    public static final int   _EnumMessageCustomerService34 = 34;
    public static final int   _EnumMessageCustomerDynamic35 = 35;
    public static final int   _EnumPickCustomer36 = 36;
    public static final int   _EnumWorkspaceListItem37 = 37;
    public static final int   _EnumProfitGroup = 38;
    public static final int   _EnumMessageListItem39 = 39;

    /**
     * Registry indexed by the first constructor argument; slots without a type stay null. It must
     * be declared before the instances below, because static initializers run in textual order and
     * the constructor writes into this array; declared after them it would still be null, and
     * class loading would fail with a NullPointerException.
     */
    private static ECRMViewType [] allTypes = new ECRMViewType[100];

    /**
     * Each instance passes its int constant as the slot and the same number as its value, so slot
     * and value agree for every instance here; for example, slot 22 holds the instance named
     * EnumProductWebContentView22 with value 22.
     */
    public static final ECRMViewType EnumCustomerListTotalNumber = new ECRMViewType(_EnumCustomerListTotalNumber, 1,
            "EnumCustomerListTotalNumber");
    public static final ECRMViewType EnumCustomerListMyFocus = new ECRMViewType(_EnumCustomerListMyFocus, 2,
            "EnumCustomerListMyFocus");
    public static final ECRMViewType EnumCustomerListItem = new ECRMViewType(_EnumCustomerListItem, 3,
            "EnumCustomerListItem");
    public static final ECRMViewType EnumCustomerDynamic = new ECRMViewType(_EnumCustomerDynamic, 4,
            "EnumCustomerDynamic");
    public static final ECRMViewType EnumCustomerEditor = new ECRMViewType(_EnumCustomerEditor, 5, "EnumCustomerEditor");
    public static final ECRMViewType EnumCustomerSingleChoice = new ECRMViewType(_EnumCustomerSingleChoice, 6,
            "EnumCustomerSingleChoice");
    public static final ECRMViewType EnumCustomerMutilChoice = new ECRMViewType(_EnumCustomerMutilChoice, 7,
            "EnumCustomerMutilChoice");
    public static final ECRMViewType EnumCustomerRemark = new ECRMViewType(_EnumCustomerRemark, 8, "EnumCustomerRemark");
    public static final ECRMViewType EnumCustomerMobileEditor = new ECRMViewType(_EnumCustomerMobileEditor, 9,
            "EnumCustomerMobileEditor");
    public static final ECRMViewType EnumCustomerEditorBasicInfoText = new ECRMViewType(_EnumCustomerEditorBasicInfoText,
            10, "EnumCustomerEditorBasicInfoText");
    public static final ECRMViewType EnumCustomerEditorContactInfoText = new ECRMViewType(
            _EnumCustomerEditorContactInfoText, 11, "EnumCustomerEditorContactInfoText");
    public static final ECRMViewType EnumCustomerFollowName = new ECRMViewType(_EnumCustomerFollowName, 12,
            "EnumCustomerFollowName");
    public static final ECRMViewType EnumCustomerFollowContent = new ECRMViewType(_EnumCustomerFollowContent, 13,
            "EnumCustomerFollowContent");
    public static final ECRMViewType EnumSunPrivateProductList = new ECRMViewType(_EnumSunPrivateProductList, 15,
            "EnumSunPrivateProductList");
    public static final ECRMViewType EnumSunPEProductList = new ECRMViewType(_EnumSunPEProductList, 16,
            "EnumSunPEProductList");
    public static final ECRMViewType EnumPrivateEquityDetailHead17 = new ECRMViewType(_EnumPrivateEquityDetailHead17,
            17, "EnumPrivateEquityDetailHead17");
    public static final ECRMViewType EnumPrivateEquityDetailPayInfo18 = new ECRMViewType(_EnumPrivateEquityPayInfo18,
            18, "EnumPrivateEquityDetailPayInfo18");
    public static final ECRMViewType EnumProductWebContentView19 = new ECRMViewType(_EnumProductWebContentView19,
            19, "EnumProductWebContentView19");
    public static final ECRMViewType EnumSunprivateDetailHead20 = new ECRMViewType(_EnumSunprivateDetailHead20,
            20, "EnumSunprivateDetailHead20");
    public static final ECRMViewType EnumSunPrivateChartView21 = new ECRMViewType(_EnumSunPrivateChartView21, 21,
            "EnumSunPrivateChartView21");
    public static final ECRMViewType EnumProductWebContentView22 = new ECRMViewType(_EnumFixedIncomeHeadTitle22, 22,
            "EnumProductWebContentView22");
    public static final ECRMViewType EnumFixedIncomeHeadContent23 = new ECRMViewType(_EnumFixedIncomeHeadContent23,
            23, "EnumFixedIncomeHeadContent23");
    public static final ECRMViewType EnumProductAttrView24 = new ECRMViewType(_EnumProductAttrView24, 24,
            "EnumProductAttrView24");
    public static final ECRMViewType EnumProductPdfEntryView25 = new ECRMViewType(_EnumProductPdfEntryView25, 25,
            "EnumProductPdfEntryView25");
    public static final ECRMViewType EnumSunPrivateNetNotEnough26 = new ECRMViewType(_EnumSunPrivateNetNotEnough26,
            26, "EnumSunPrivateNetNotEnough26");
    public static final ECRMViewType EnumMessageListItem27 = new ECRMViewType(_EnumMessageListItem27,
            27, "EnumMessageListItem27");
    public static final ECRMViewType EnumMessageListFirstItem28 = new ECRMViewType(_EnumMessageListFirstItem28,
            28, "EnumMessageListFirstItem28");
    public static final ECRMViewType EnumMessageListBatchCustomItem29 = new ECRMViewType(_EnumMessageListBatchCustomItem29,
            29, "EnumMessageListBatchCustomItem29");
    public static final ECRMViewType EnumWorkspaceListNew30 = new ECRMViewType(_EnumWorkspaceListNew30,
            30, "EnumWorkspaceListNew30");
    public static final ECRMViewType EnumWorkspaceListSthToDo31 = new ECRMViewType(_EnumWorkspaceListSthToDo31,
            31, "EnumWorkspaceListSthToDo31");
    public static final ECRMViewType EnumWorkspaceListFirstItem32 = new ECRMViewType(_EnumWorkspaceListFirstItem32,
            32, "EnumWorkspaceListFirstItem32");
    public static final ECRMViewType EnumCustomerEditorProvince33 = new ECRMViewType(_EnumCustomerEditorProvince33,
            33, "EnumCustomerEditorProvince33");
    public static final ECRMViewType EnumMessageCustomerService34 = new ECRMViewType(_EnumMessageCustomerService34,
            34, "EnumMessageCustomerService34");
    public static final ECRMViewType EnumMessageCustomerDynamic35 = new ECRMViewType(_EnumMessageCustomerDynamic35,
            35, "EnumMessageCustomerDynamic35");
    public static final ECRMViewType EnumPickCustomer36 = new ECRMViewType(_EnumPickCustomer36,
            36, "EnumPickCustomer36");
    public static final ECRMViewType EnumWorkspaceListItem37 = new ECRMViewType(_EnumWorkspaceListItem37,
            37, "EnumWorkspaceListItem37");
    public static final ECRMViewType EnumProfitGroup = new ECRMViewType(_EnumProfitGroup,
            38, "EnumProfitGroup");
    public static final ECRMViewType EnumMessageListItem39 = new ECRMViewType(_EnumMessageListItem39,
            39, "EnumMessageListItem39");

    /**
     * Returned by toString and compared by convert(String).
     */
    private String typeName = new String();
    private int typeValue;

    /**
     * Stores the new instance at allTypes[index]; an index of 100 or more throws during class
     * initialization, and a repeated index overwrites the earlier entry, leaving it unreachable
     * through either convert.
     */
    private ECRMViewType(int index, int value, String name)
    {
        this.typeName = name;
        this.typeValue = value;
        allTypes[index] = this;
    }

    /**
     * Linear scan over all 100 slots, returning the first non-null entry whose value matches. For
     * 22 it returns the EnumProductWebContentView22 instance; for 14, or any number outside 1 to
     * 39, no slot matches.
     */
    public static ECRMViewType convert(int value)
    {
        for (int i = 0; i < allTypes.length; i++)
        {
            // the table has unused slots
            if (allTypes[i] != null && allTypes[i].value() == value)
                return allTypes[i];
        }
        // Reached only when nothing matched; the assert trips only when the runtime has assertions
        // enabled, otherwise the caller receives null and must check for it.
        assert (false);
        return null;
    }

    /**
     * Matches on the exact, case-sensitive name given to the constructor, as toString returns it;
     * a null name matches nothing, since equals(null) is false.
     */
    public static ECRMViewType convert(String name)
    {
        for (int i = 0; i < allTypes.length; i++)
        {
            if (allTypes[i] != null && allTypes[i].toString().equals(name))
                return allTypes[i];
        }
        // Same fallback as the int lookup: an assertion failure when assertions are enabled,
        // otherwise null.
        assert (false);
        return null;
    }

    public int value()
    {
        return typeValue;
    }

    @Override
    public String toString()
    {
        return this.typeName;
    }

    /**
     * Returns the table's capacity of 100, not the 38 registered types, so a loop up to this count
     * visits mostly empty slots.
     */
    public static int getTypeCount()
    {
        return allTypes.length;
    }
}
