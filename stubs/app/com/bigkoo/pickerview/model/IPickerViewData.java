// Stand-in for the Bigkoo Android-PickerView library (com.bigkoo.pickerview), which no served
// repository offers: the item type whose text a wheel shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
