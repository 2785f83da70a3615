package com.brinovio.crmapp.view;

/**
 * Told of the taps in a customer's row panel (BottomView) and of a changed follow state.
 */
public interface IBottomViewListener {
    void onFollowUpClick();

    void onMobileClick();

    void onItemChanged(CRMViewUtils.ItemHolder holder);
}
