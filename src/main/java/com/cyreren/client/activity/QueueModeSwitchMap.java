package com.cyreren.client.activity;

// Maps QueueMode constants to the case indices used by switch statements
class QueueModeSwitchMap {
    /**
     * Indexed by ordinal. A slot left at 0 matches no case. Here ibeacon gets case 1 although
     * queue is declared first.
     */
    static final int[] caseIndex = new int[QueueMode.values().length];

    static {
        // Each catch leaves a slot at 0 if its constant is missing at run time.
        try {
            caseIndex[QueueMode.ibeacon.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndex[QueueMode.queue.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndex[QueueMode.my_queue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
