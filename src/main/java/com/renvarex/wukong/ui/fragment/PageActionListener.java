package com.renvarex.wukong.ui.fragment;

/**
 * Callback pair for a page's primary and secondary actions, neither taking arguments.
 */
public interface PageActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
