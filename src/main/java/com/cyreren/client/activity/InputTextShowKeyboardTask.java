/*
 * Runnable that asks the activity's input method manager to show the soft keyboard for its edit
 * text, with no flags.
 */
package com.cyreren.client.activity;

class InputTextShowKeyboardTask implements Runnable {
    final InputTextActivity activity;

    InputTextShowKeyboardTask(InputTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示软键盘
        activity.inputMethodManager.showSoftInput(activity.editText, 0);
    }
}
