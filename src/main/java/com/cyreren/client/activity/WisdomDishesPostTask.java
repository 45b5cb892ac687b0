package com.cyreren.client.activity;

class WisdomDishesPostTask implements Runnable {
    final WisdomDishesCallback callback;

    WisdomDishesPostTask(WisdomDishesCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty list shows nothing. Only indexes 0 to 2 are shown, so a fourth item and any later
     * ones get no view.
     */
    @Override
    public void run() {
        if (callback.activity.cursorCount == 0) {
            return;
        }
        callback.activity.showFirstItem(callback.activity.smartMenus.items.get(0));
        for (int i = 0; i < callback.activity.cursorCount; i++) {
            switch (i) {
                case 0:
                    callback.activity.showFirstItem(callback.activity.smartMenus.items.get(i));
                    break;
                case 1:
                    callback.activity.showSecondItem(callback.activity.smartMenus.items.get(i));
                    break;
                case 2:
                    callback.activity.showThirdItem(callback.activity.smartMenus.items.get(i));
                    break;
            }
        }
    }
}
