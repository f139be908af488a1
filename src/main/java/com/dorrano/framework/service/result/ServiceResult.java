/*
 * Fixes the value type of Result to Serializable for every service reply.
 */
package com.dorrano.framework.service.result;

import com.dorrano.framework.context.result.Result;

import java.io.Serializable;

public interface ServiceResult extends Result<Serializable> {

}
