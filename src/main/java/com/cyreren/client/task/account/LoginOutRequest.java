/*
 * Logout parameters that carry nothing beyond what the signed-parameter base supplies.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;

public final class LoginOutRequest extends SignedParamsRequest {
}
