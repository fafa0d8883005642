// Stand-in for Android-PickerView's IPickerViewData (the text a picker row shows for a bean).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
