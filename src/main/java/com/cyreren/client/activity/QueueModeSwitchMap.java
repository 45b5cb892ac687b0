package com.cyreren.client.activity;

// Maps QueueMode constants to the case indices used by switch statements
class QueueModeSwitchMap {
    /**
     * Indexed by ordinal. A slot left at 0 matches no case. Here ibeacon gets case 1 although
     * queue is declared first.
     */
    static final int[] $SwitchMap$com$noq$client$activity$QueueMode = new int[QueueMode.values().length];

    static {
        // Each catch leaves a slot at 0 if its constant is missing at run time.
        try {
            $SwitchMap$com$noq$client$activity$QueueMode[QueueMode.ibeacon.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$noq$client$activity$QueueMode[QueueMode.queue.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$noq$client$activity$QueueMode[QueueMode.my_queue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
