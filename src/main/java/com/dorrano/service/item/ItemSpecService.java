/*
 * Declares the item spec service, whose single call doXml produces its ServiceResult.
 */
package com.dorrano.service.item;

import com.dorrano.framework.service.result.ServiceResult;

public interface ItemSpecService {

    ServiceResult doXml();

}
