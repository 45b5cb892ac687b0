/*
 * Three queue modes; QueueModeSwitchMap maps their ordinals to switch indices.
 */
package com.cyreren.client.activity;

public enum QueueMode {
    queue, ibeacon, my_queue
}
