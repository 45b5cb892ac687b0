/*
 * Declares an empty package-private class with no members.
 */
package com.cyreren.client.queue;

class QueueStub {
}
